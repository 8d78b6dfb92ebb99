package com.mitaria.billing;

/**
 * Decodes the base64 strings of the billing code.
 */
final class Base64 {

  /**
   * @throws BillingException when s is not base64.
   */
  static byte[] decode(String s) throws BillingException {
    try {
      return java.util.Base64.getDecoder().decode(s);
    } catch (IllegalArgumentException e) {
      throw new BillingException(e.getMessage());
    }
  }
}
