package com.mitaria.billing;

/**
 * A list of possible response codes of a billing request. The
 * {@link #fromOrdinal} method can convert from an ordinal into one of
 * the response codes below.
 */
public enum ResponseCode {
    /**
     * Each constant's position is its numeric code. CheckBillingSupported compares the received
     * code with RESULT_OK.ordinal(), which is 0.
     */
    RESULT_OK,                      // purchase operation was successful
    RESULT_USER_CANCELED,           // user canceled purchase flow
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;                   // an error occured during processing

    /**
     * Converts the ordinal to a response code. If the ordinal value is
     * out of range, the {@link #RESULT_ERROR} constant is returned.
     * @param ordinal the ordinal to convert
     * @return response code
     */
    public static ResponseCode fromOrdinal(int ordinal) {
        ResponseCode[] values = ResponseCode.values();
        // Out-of-range codes such as -1 or 7 collapse to RESULT_ERROR and never throw.
        if (ordinal < 0 || ordinal >= values.length) {
            return RESULT_ERROR;
        }
        return values[ordinal];
    }
}
