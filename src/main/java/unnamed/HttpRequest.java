/*
 * Posts a form to a URL on a new thread and hands the HTTP status and the reply bytes to the
 * listener. Fixed headers are gathered with setHeader before send. Send stores this request's
 * headers and body and starts the thread. Run opens the connection, sets both header tables,
 * writes the URL-encoded body and reads the reply in full only on a 200.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A POST in its own thread: the headers given to send go as HTTP headers, the body as form fields.
 * The listener is always called back, with null data when the request fails or is not answered
 * with 200.
 */
public final class HttpRequest implements Runnable {
	private String url;
	private ResponseListener listener;
	/**
	 * Headers from setHeader, set before the per-send table, so a name found in both goes out with
	 * the per-send value.
	 */
	private Hashtable properties = new Hashtable();
	private Hashtable headers, body;

	/** Mode 1, the only one the SDK uses, is a POST. */
	public HttpRequest(String url, int mode) {
		this.url = url;
	}

	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public final void setHeader(String name, String value) {
		properties.put(name, value);
	}

	public final void send(Hashtable headers, Hashtable body) {
		this.headers = headers;
		this.body = body;
		new Thread(this).start();
	}

	public final void run() {
		// Stays 0 when the request fails before a status is read, so a listener can tell no answer
		// from an HTTP error code.
		int code = 0;
		byte[] data = null;
		HttpConnection c = null;
		try {
			c = (HttpConnection)Connector.open(url);
			c.setRequestMethod(HttpConnection.POST);
			setProperties(c, properties);
			setProperties(c, headers);
			StringBuffer form = new StringBuffer();
			for(Enumeration e = body.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				form.append(form.length() > 0 ? "&" : "").append(key).append('=').append(urlEncode((String)body.get(key)));
			}
			OutputStream out = c.openOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			code = c.getResponseCode();
			if(code == HttpConnection.HTTP_OK) {
				InputStream in = c.openInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				for(int b; (b = in.read()) >= 0;)
					bytes.write(b);
				in.close();
				data = bytes.toByteArray();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Closed in its own try, so a failing close cannot skip the callback below, which runs on
		// this request's thread and not on the caller's.
		try {
			if(c != null) c.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		listener.onResponse(code, data);
	}

	private static void setProperties(HttpConnection c, Hashtable table) throws Exception {
		for(Enumeration e = table.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			c.setRequestProperty(key, (String)table.get(key));
		}
	}

	/**
	 * Keeps letters, digits, '-', '_' and '.', and writes every other UTF-8 byte as '%' and two
	 * upper-case hex digits: a space gives %20, and 'é' (bytes C3 A9) gives %C3%A9.
	 */
	private static String urlEncode(String s) throws Exception {
		StringBuffer sb = new StringBuffer();
		byte[] bytes = s.getBytes("UTF-8");
		for(int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.')
				sb.append((char)b);
			else
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
		}
		return sb.toString();
	}
}
