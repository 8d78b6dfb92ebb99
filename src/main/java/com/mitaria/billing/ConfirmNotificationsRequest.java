/*
 * Wraps a CONFIRM_NOTIFICATIONS call: runRequest adds the notification ids to the base request
 * bundle, sends it through the shared market service and returns the request id it gets back.
 */
package com.mitaria.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A billing request created to request that the given notifications be
 * marked as "confirmed."
 */
final class ConfirmNotificationsRequest extends BillingRequest {
  private String[] notifyIds;
  private BillingService service;

  public ConfirmNotificationsRequest(BillingService billingService, int startId, String[] notifIds) {
    super(billingService, startId);
    this.service = billingService;
    this.notifyIds = notifIds;
  }

  @Override
  protected final long runRequest() throws RemoteException {
    Bundle bundle = makeRequestBundle("CONFIRM_NOTIFICATIONS");
    bundle.putStringArray("NOTIFY_IDS", this.notifyIds);
    Bundle b = BillingService.marketService.sendBillingRequest(bundle);
    logResponseCode(b);
    // A reply without REQUEST_ID yields INVALID_REQUEST_ID, which is -1.
    return b.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
  }
}
