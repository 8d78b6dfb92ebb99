package com.mitaria.billing;

/**
 * Exception raised by the billing code.
 */
public final class BillingException extends Exception {
	/**
	 * Creates a new BillingException with no detailed message.
	 */
	public BillingException() {
	}

	/**
	 * Creates a new BillingException with the specified detailed
	 * message.
	 *
	 * @param message the detailed message for this exception.
	 */
	public BillingException(String message) {
		// The message is returned by getMessage(). The no-argument constructor leaves it null.
		super(message);
	}
}
