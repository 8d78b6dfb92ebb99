package com.mitaria.billing;

/**
 * State of a purchase. The {@link #fromOrdinal} method
 * can convert an ordinal into one of the defined states.
 */
public enum PurchaseState {
    /**
     * Declaration order is the numeric mapping: fromOrdinal turns 0, 1 and 2 into these constants,
     * so reordering changes what each number means.
     */
    PURCHASED,                      // purchase was successful
    CANCELED,                       // purchase was canceled
    REFUNDED;                       // purchase was refunded

    /**
     * Converts a PurchaseState ordinal into a defined PurchaseState.
     * Out-of-range ordinals map to {@link #CANCELED}.
     * @param ordinal the ordinal to convert
     * @return a PurchaseState
     */
    public static PurchaseState fromOrdinal(int ordinal) {
        PurchaseState[] states = PurchaseState.values();
        // Any unknown number, including negatives, yields CANCELED instead of throwing.
        if (ordinal < 0 || ordinal >= states.length) {
            return CANCELED;
        }
        return states[ordinal];
    }
}
