/*
 * Records a purchase state as the premium flag and then tells whichever PurchaseObserver is
 * registered in HandlerRegistry, if any.
 */
package com.mitaria.billing;

import android.content.Context;

final class PurchaseUpdateRunnable implements Runnable {
  private final PurchaseState state;
  private final Context context;
  private final String productId;
  private final long purchaseTime;
  private final String orderId;

  PurchaseUpdateRunnable(PurchaseState purchaseState, Context context, String productId, long purchaseTime,
      String orderId) {
    this.state = purchaseState;
    this.context = context;
    this.productId = productId;
    this.purchaseTime = purchaseTime;
    this.orderId = orderId;
  }

  @Override
  public final void run() {
    if (state == PurchaseState.PURCHASED) {
      PremiumStore.setPremium(context, true);
    } else {
      PremiumStore.setPremium(context, false);
    }

    // Locks the same monitor as HandlerRegistry's synchronized setHandler and clearHandler, so the
    // handler cannot be cleared between the null check and the call.
    synchronized (HandlerRegistry.class) {
      if (HandlerRegistry.handler != null) {
        HandlerRegistry.handler.postPurchaseStateChange(state, productId, purchaseTime, orderId);
      }
    }
  }
}
