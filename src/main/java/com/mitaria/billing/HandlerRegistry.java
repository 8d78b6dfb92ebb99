package com.mitaria.billing;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Stores a singleton instance of the PurchaseObserver that is being used to report back
 * billing status to the rest of the activity.
 */
public class HandlerRegistry {
  /**
   * The handler that the billing messages will be delivered to.
   * 
   * The current implementation only supports a single handler.
   */
  static PurchaseObserver handler;

  /**
   * Clears the handler that was set by
   * {@link #setHandler(com.mitaria.billing.PurchaseObserver)}.
   * 
   */
  public static synchronized void clearHandler() {
    handler = null;
  }

  /**
   * Forwards the pending intent to the registered handler.
   * 
   * @param pending the pending intent to forward to the handler.
   * @param fillIn the fillIn intent that is passed to the handler along with the pending intent.
   */
  public static void forwardIntent(PendingIntent pending, Intent fillIn) {
    // With no handler registered, the intent is dropped silently.
    if (handler != null) {
      handler.startIntentSender(pending, fillIn);
    }
  }

  public static void forwardResponseCode(ResponseCode responseCode) {
    // Response codes arriving while no screen is registered are lost.
    if (handler != null) {
      handler.onResponseCode(responseCode);
    }
  }

  /**
   * Set the handler.
   * 
   * @param newHandler the handler instance.
   */
  public static synchronized void setHandler(PurchaseObserver newHandler) {
    // Replaces any earlier handler; only one receives messages at a time.
    handler = newHandler;
  }

  /**
   * Tells the handler whether billing is supported.
   * 
   * @param supported true if supported
   */
  public static void notifyBillingSupported(boolean supported) {
    // Same no-op when unregistered; the answer is not kept for a later handler.
    if (handler != null) {
      handler.onBillingSupported(supported);
    }
  }
}
