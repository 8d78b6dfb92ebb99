/*
 * Sends a RESTORE_TRANSACTIONS request with a freshly generated nonce to the market billing
 * service and returns the response's request ID, or the invalid ID when the bundle has none.
 * Response codes go to HandlerRegistry.
 */
package com.mitaria.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to restore all transactions for a particular user.
 */
final class RestoreTransactions extends BillingRequest {
    private long mNonce;
    private BillingService billingService;

    public RestoreTransactions(BillingService billingService) {
        super(billingService, -1);
        this.billingService = billingService;
    }

    @Override
    protected final long runRequest() throws RemoteException {
        // Stored in a field so that onRemoteException can remove this same nonce when the remote
        // call fails.
        mNonce = PurchaseSecurity.generateNonce();
        Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", mNonce);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        handleResponse(response);
        return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
    }

    @Override
    protected final void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
        PurchaseSecurity.removeNonce(mNonce);
    }

    @Override
    protected final void onResponseCode(ResponseCode responseCode) {
        HandlerRegistry.forwardResponseCode(responseCode);
    }
}
