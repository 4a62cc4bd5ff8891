package unnamed;

/**
 * The value of one attribute of a start tag.
 */
public final class XmlAttribute {
	private String value;

	/**
	 * XmlToken.getAttribute builds one only for an attribute that is present.
	 */
	XmlAttribute(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
