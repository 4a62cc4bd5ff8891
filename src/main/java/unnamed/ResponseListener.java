package unnamed;

/**
 * Told when a request ends: onResponse with the HTTP code and the reply (null when the request
 * failed), onEvent when Util.sendMessage is done.
 */
public interface ResponseListener {
	/**
	 * data is null when no 200 reply came; code is 0 when no response was read.
	 */
	public void onResponse(int code, Object data);
	public void onEvent(int eventType);
}
