/*
 * Asks the market billing service whether in-app billing is supported and passes the yes-or-no
 * answer to HandlerRegistry straight from the response bundle.
 */
package com.mitaria.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to determine whether or not in-app billing is supported.
 */
final class CheckBillingSupported extends BillingRequest {
    private BillingService mService;

    public CheckBillingSupported(BillingService service) {
        super(service, -1);
        mService = service;
    }

    @Override
    protected final long runRequest() throws RemoteException {
        Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        HandlerRegistry.notifyBillingSupported(
                response.getInt("RESPONSE_CODE") ==
                        ResponseCode.RESULT_OK.ordinal());
        // The answer has already been delivered above, so no request ID is returned for this
        // check.
        return BillingConstants.INVALID_REQUEST_ID;
    }
}
