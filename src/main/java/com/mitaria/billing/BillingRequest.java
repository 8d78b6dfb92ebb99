package com.mitaria.billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the market's billing service. It is sent at once when the service is bound, and
 * otherwise as soon as the bind that it starts is complete.
 */
abstract class BillingRequest {
  private final BillingService service;
  /**
   * The start of the service that made this request; -1 when no start made it.
   */
  private final int startId;

  public BillingRequest(BillingService service, int startId) {
    this.service = service;
    this.startId = startId;
  }

  /**
   * Sends the request, binding to the market first if needed.
   *
   * @return false only when the market's billing service cannot be bound.
   */
  boolean run() {
    if (BillingService.marketService != null) {
      runIfConnected();
      return true;
    }
    return service.bindToMarketBilling(this);
  }

  final void runIfConnected() {
    try {
      runRequest();
    } catch (RemoteException e) {
      onRemoteException(e);
    }
  }

  /**
   * Sends the request to the bound service.
   *
   * @return the request id that the market gives, or INVALID_REQUEST_ID.
   */
  protected abstract long runRequest() throws RemoteException;

  protected Bundle makeRequestBundle(String method) {
    Bundle request = new Bundle();
    request.putString("BILLING_REQUEST", method);
    request.putInt("API_VERSION", 1);
    request.putString("PACKAGE_NAME", service.context.getPackageName());
    return request;
  }

  protected void logResponseCode(Bundle response) {
    Log.i("BillingRequest", getClass().getSimpleName() + " (start " + startId + "): "
        + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")));
  }

  /**
   * Logs the response's code and hands it to onResponseCode.
   */
  protected void handleResponse(Bundle response) {
    logResponseCode(response);
    onResponseCode(ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")));
  }

  /**
   * The market's service has died: it is forgotten, and the next request binds again.
   */
  protected void onRemoteException(RemoteException e) {
    Log.w("BillingRequest", "remote billing service crashed", e);
    BillingService.marketService = null;
  }

  protected void onResponseCode(ResponseCode responseCode) {
  }
}
