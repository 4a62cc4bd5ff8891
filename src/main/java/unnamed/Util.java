package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Helpers of the SDK. The cipher of its settings, requests and user data is not in the code:
 * encrypt, decrypt and the encodings hand their input on unchanged, whatever the key.
 */
public final class Util {
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/** The built-in key, which the code does not hold. */
	public static byte[] defaultKey() {
		return null;
	}

	/**
	 * Uses the platform's default character encoding; a null secret throws NullPointerException.
	 */
	public static byte[] keyFrom(String secret) {
		return secret.getBytes();
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		return data;
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return data;
	}

	public static String encode(String data) {
		return data;
	}

	public static byte[] decode(byte[] data) {
		return data;
	}

	public static String encodeNick(String nick) {
		return nick;
	}

	/** Returns the bytes of a resource of the application, or null when it has none. */
	public static byte[] readResource(String name) throws java.io.IOException {
		// A name without a leading '/' is looked up relative to this class's package.
		InputStream in = Util.class.getResourceAsStream(name);
		if(in == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(int b; (b = in.read()) >= 0;)
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	/** Returns null when the image can't be loaded. */
	public static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A translation text holds one string a line. */
	public static String[] parseStrings(String text) {
		Vector lines = new Vector();
		int start = 0;
		// Splits on '\n' only, so a '\r' before it stays in the string; text ending in '\n' gets a
		// final empty entry.
		for(int end; (end = text.indexOf('\n', start)) >= 0; start = end + 1)
			lines.addElement(text.substring(start, end));
		lines.addElement(text.substring(start));
		String[] strings = new String[lines.size()];
		lines.copyInto(strings);
		return strings;
	}

	/** Null gives an empty string. */
	public static String escapeXml(String s) {
		if(s == null) return "";
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Replaces every occurrence of what by with. */
	public static String replace(String s, String what, String with) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		// Matches are found left to right and never overlap: replace("aaa", "aa", "b") gives "ba".
		for(int i; (i = s.indexOf(what, start)) >= 0; start = i + what.length())
			sb.append(s.substring(start, i)).append(with);
		return sb.append(s.substring(start)).toString();
	}

	/**
	 * Standard Base64 with '=' padding: 3 bytes give 4 characters, and a trailing 1 or 2 bytes
	 * give 2 or 3 plus padding; {1, 2} gives "AQI=".
	 */
	public static String toBase64(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xFF) << 16;
			if(i + 1 < data.length) n |= (data[i + 1] & 0xFF) << 8;
			if(i + 2 < data.length) n |= data[i + 2] & 0xFF;
			sb.append(BASE64.charAt(n >> 18)).append(BASE64.charAt((n >> 12) & 63));
			sb.append(i + 1 < data.length ? BASE64.charAt((n >> 6) & 63) : '=');
			sb.append(i + 2 < data.length ? BASE64.charAt(n & 63) : '=');
		}
		return sb.toString();
	}

	/** Calendar days, in the phone's time zone, from one time to a later one. */
	public static int daysBetween(long from, long to) {
		// Only the raw offset is used, so daylight saving is ignored. The count is of midnights
		// crossed: 23:00 to 01:00 the next day is 1.
		long offset = TimeZone.getDefault().getRawOffset();
		return (int)((to + offset) / 86400000L - (from + offset) / 86400000L);
	}

	public static void sort(Object[] items, ObjectComparator comparator) {
		// Insertion sort in place; it is stable, because an equal item never shifts past another.
		for(int i = 1; i < items.length; i++) {
			Object item = items[i];
			int j = i;
			for(; j > 0 && comparator.compare(items[j - 1], item) > 0; j--)
				items[j] = items[j - 1];
			items[j] = item;
		}
	}

	/**
	 * MIDP 2.0 itself has no API to send a text message: the messaging stand-in
	 * (stubs/src/unnamed/MessageSender.java) takes it and tells the listener it is sent.
	 */
	public static void sendMessage(String text, String number, ResponseListener listener) {
		MessageSender.send(text, number, listener);
	}
}
