package com.mitaria.billing;

/**
 * One order of a verified purchase notification.
 */
public final class Purchase {
  public final PurchaseState purchaseState;
  /**
   * Null for an order that needs no confirmation, such as a refund.
   */
  public final String notificationId;
  public final String productId;
  public final String orderId;
  public final long purchaseTime;
  public final String developerPayload;

  public Purchase(PurchaseState purchaseState, String notificationId, String productId,
      String orderId, long purchaseTime, String developerPayload) {
    this.purchaseState = purchaseState;
    this.notificationId = notificationId;
    this.productId = productId;
    this.orderId = orderId;
    this.purchaseTime = purchaseTime;
    this.developerPayload = developerPayload;
  }
}
