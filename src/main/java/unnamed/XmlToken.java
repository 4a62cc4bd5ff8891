package unnamed;

import java.util.Hashtable;

/**
 * One token of an XmlReader: type 8 end of document, 16 end tag, 64 start tag, 128 text. Only tags
 * have a name and only text has text.
 */
public final class XmlToken {
	private int type;
	private String name, text;
	private Hashtable attributes;

	/**
	 * attributes must not be null; XmlReader passes an empty table for every token that is not a
	 * start tag.
	 */
	XmlToken(int type, String name, String text, Hashtable attributes) {
		this.type = type;
		this.name = name;
		this.text = text;
		this.attributes = attributes;
	}

	public final int getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final String getText() {
		return text;
	}

	/** Returns null when the tag has no such attribute. */
	public final XmlAttribute getAttribute(String name) {
		// Lookup is case-sensitive, because Hashtable compares keys with equals.
		String value = (String)attributes.get(name);
		return value == null ? null : new XmlAttribute(value);
	}
}
