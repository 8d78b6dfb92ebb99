package com.mitaria.billing;

/**
 * INVALID_REQUEST_ID is the fallback when a response has no REQUEST_ID.
 */
public final class BillingConstants {

  /**
   * The request Id that is returned when an in-app billing failure occurs.
   */
  public static long INVALID_REQUEST_ID = -1;
}
