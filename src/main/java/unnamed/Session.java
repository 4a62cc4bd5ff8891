package unnamed;

import java.util.Hashtable;

/**
 * Sends game data to the service, in a POST to its update link as the update request goes: type 0
 * the encrypted settings when the nick changes, type 7 the stage when a game starts. It sends the
 * service id (header si), the user or first-run timestamp (id), the type and the data in Base64
 * (enc), and reads no reply.
 */
public final class Session implements ResponseListener {
	private SessionInfo info;

	public Session(SessionInfo info) {
		this.info = info;
	}

	public final void sendData(byte[] data, int type) {
		Hashtable headers = new Hashtable();
		headers.put("si", info.getSid());
		headers.put("req", "data");
		Hashtable body = new Hashtable();
		body.put("id", info.getUserIdOrTimestamp());
		body.put("type", String.valueOf(type));
		// The raw bytes go as Base64 text under enc.
		body.put("enc", Util.toBase64(data));
		HttpRequest request = new HttpRequest(info.getUpdateLink(), 1);
		// Both listener methods are empty, so the reply and any events are ignored.
		request.setListener(this);
		request.send(headers, body);
	}

	public final void sendData(String data, int type) {
		// getBytes with no charset uses the platform's default encoding.
		sendData(data.getBytes(), type);
	}

	public final void onResponse(int code, Object data) {
	}

	public final void onEvent(int eventType) {
	}
}
