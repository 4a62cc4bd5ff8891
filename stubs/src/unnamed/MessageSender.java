// STAND-IN for the phone's text messaging, which the host has not (README, Stand-ins).
package unnamed;

/**
 * STAND-IN for the phone's text messaging: MIDP 2.0 and the host have no messaging API. It takes
 * the message, prints it and keeps the last one, and reports it sent at once.
 */
public final class MessageSender {
	/** The number and text of the last message taken. */
	public static String number, text;

	public static void send(String text, String number, ResponseListener listener) {
		MessageSender.number = number;
		MessageSender.text = text;
		System.out.println("Text message to " + number + ": " + text);
		listener.onEvent(0);
	}
}
