package com.lannolor.tqp;

/**
 * The PaymentListener interface is used to receive the outcome of a payment,
 * i.e. whether the user accepted or rejected it.
 */
public interface PaymentListener{
	
	/**
	 * Callers should compare the status against these two values only, since no other value is
	 * defined for notifyPaymentStatus.
	 */
	public static final int PAYMENT_STATUS_ACCEPTED = 1;
	public static final int PAYMENT_STATUS_REJECTED = 2;

	/**
	 * Called when the user Accepts or Rejects to use the service. It
	 * enables the user to set the status variable according to his choice.
	 * @param status
	 * <ul>
	 * <li> Passed one of the following class variables:
	 * PAYMENT_STATUS_ACCEPTED, when the user accepts.
	 * PAYMENT_STATUS_REJECTED, when the user rejects.
	 * </ul>
	 */
	void notifyPaymentStatus(int status);
}
