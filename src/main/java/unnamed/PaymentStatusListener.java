package unnamed;

/**
 * Told how a payment started with the billing ended: 1 paid, 2 not paid.
 */
public interface PaymentStatusListener {
	/**
	 * Only 1 and 2 are defined; treat any other status as neither.
	 */
	public void onPaymentStatus(int status);
}
