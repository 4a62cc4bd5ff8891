package unnamed;

/**
 * Sends game data to the service: type 0 the encrypted settings when the nick changes, type 7 the
 * stage when a game starts. The code names no transport for it, so nothing goes out.
 */
public final class Session {
	public final void sendData(byte[] data, int type) {
	}

	public final void sendData(String data, int type) {
	}
}
