package unnamed;

import java.io.Reader;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Pull reader over kXML2. Text comes as it stands, whitespace included. Once the document has
 * ended every further token is the end of document; malformed input throws.
 */
public final class XmlReader {
	private KXmlParser parser = new KXmlParser();
	private int event = XmlPullParser.START_DOCUMENT;

	public XmlReader(Reader reader) {
		try {
			parser.setInput(reader);
		} catch(Exception e) {
			// Parser errors are rethrown unchecked, keeping only the cause's toString().
			throw new RuntimeException(e.toString());
		}
	}

	public final XmlToken nextToken() {
		try {
			// END_DOCUMENT is sticky: next() is not called again, so later calls keep returning
			// type 8.
			if(event != XmlPullParser.END_DOCUMENT)
				event = parser.next();
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
		Hashtable attributes = new Hashtable();
		switch(event) {
		case XmlPullParser.START_TAG:
			for(int i = 0; i < parser.getAttributeCount(); i++)
				attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			return new XmlToken(64, parser.getName(), null, attributes);
		case XmlPullParser.END_TAG:
			return new XmlToken(16, parser.getName(), null, attributes);
		case XmlPullParser.TEXT:
			return new XmlToken(128, null, parser.getText(), attributes);
		// next() reports only tags, text and end of document, so this case is the end.
		default:
			return new XmlToken(8, null, null, attributes);
		}
	}
}
