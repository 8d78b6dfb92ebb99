/*
 * Holds one purchase state change and, when run, delivers it to the given PurchaseObserver.
 */
package com.mitaria.billing;

/**
 * Delivers a purchase state change to the observer.
 */

final class PurchaseStateRunnable implements Runnable {
  private PurchaseObserver handler;
  private final PurchaseState state;
  private final String productId;
  private final int requestCode;
  private final long purchaseTime;
  private final String orderId;

  PurchaseStateRunnable(PurchaseObserver purchaseObserver, PurchaseState purchaseState,
      String productId, long purchaseTime, String orderId) {
    this.handler = purchaseObserver;
    this.state = purchaseState;
    this.productId = productId;
    this.requestCode = 1;
    this.purchaseTime = purchaseTime;
    this.orderId = orderId;
  }

  @Override
  public final void run() {
    // Only the state reaches the observer; in BillingResponseHandler, PURCHASED grants premium and
    // finishes the activity.
    handler.onPurchaseStateChanged(state);
  }
}
