// STAND-IN for the operator billing, not in the project: it takes no payment (README, Stand-ins).
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * STAND-IN for the operator billing, which is not in the project: it takes no payment. It reads
 * the bd block of the settings and answers every payment unpaid (status 2), a moment after it was
 * started, as a billing engine would. The operator, price info, catalog and selection the SDK asks
 * for are all this object.
 *
 * The bd block: op (code, cur, suf, note), groups g (id, n) of object entries o with their
 * properties s or l, and the virtual goods e (id, k the id of their property, q the quantity).
 */
public final class Store {
	private Hashtable groups = new Hashtable();
	private Vector offers = new Vector();
	private String code, currency, currencySuffix, note;
	private ObjectDefinition selected;
	private PaymentStatusListener listener;
	/** What every payment ends in: 2, unpaid. Nothing in the game changes it; only a test sets 1, paid. */
	static int paymentStatus = 2;

	public final void parseConfig(XmlReader xr) {
		groups = new Hashtable();
		offers = new Vector();
		ObjectGroup group = null;
		ObjectDefinition od = null;
		for(XmlToken t; (t = xr.nextToken()).getType() != 8;) {
			String tag = t.getName();
			if(tag == null || t.getType() != 64) {
				if(t.getType() == 16 && tag.equals("bd")) return;
			} else if(tag.equals("op")) {
				code = value(t, "code");
				currency = value(t, "cur");
				currencySuffix = value(t, "suf");
				note = value(t, "note");
			} else if(tag.equals("g")) {
				group = new ObjectGroup(value(t, "id"), value(t, "n"));
				groups.put(group.getId(), group);
			} else if(tag.equals("o")) {
				od = new ObjectDefinition(value(t, "n"), value(t, "id"), value(t, "mn"));
				group.add(od);
			} else if(tag.equals("sm")) {
				od.addSummary(xr.nextToken().getText());
			} else if(tag.equals("s") || tag.equals("l")) {
				od.addItem(new ObjectProperty(value(t, "id"), tag.equals("s") ? 0 : 1, value(t, "k"),
						value(t, "sc"), value(t, "pr"), value(t, "bt")));
			} else if(tag.equals("e")) {
				offers.addElement(new CatalogEntry(value(t, "id"), value(t, "k"), Integer.parseInt(value(t, "q"))));
			}
		}
	}

	private static String value(XmlToken t, String name) {
		XmlAttribute a = t.getAttribute(name);
		return a == null ? null : a.getValue();
	}

	public final String toXml() {
		StringBuffer xml = new StringBuffer("<op");
		attribute(xml, "code", code);
		attribute(xml, "cur", currency);
		attribute(xml, "suf", currencySuffix);
		attribute(xml, "note", note);
		xml.append("/>");
		for(Enumeration e = groups.elements(); e.hasMoreElements();) {
			ObjectGroup group = (ObjectGroup)e.nextElement();
			xml.append("<g id=\"").append(group.getId()).append("\" n=\"").append(Util.escapeXml(group.toString())).append("\">");
			for(Enumeration ee = group.elements(); ee.hasMoreElements();)
				xml.append(((ObjectDefinition)ee.nextElement()).toXml());
			xml.append("</g>");
		}
		for(Enumeration e = offers.elements(); e.hasMoreElements();) {
			CatalogEntry ce = (CatalogEntry)e.nextElement();
			xml.append("<e id=\"").append(ce.getId()).append("\" k=\"").append(ce.getKey())
				.append("\" q=\"").append(ce.getQuantity()).append("\"/>");
		}
		return xml.toString();
	}

	// an attribute that is null stays out
	private static void attribute(StringBuffer xml, String name, String value) {
		if(value != null) xml.append(' ').append(name).append("=\"").append(Util.escapeXml(value)).append('"');
	}

	public final Hashtable getGroups() {
		return groups;
	}

	public final void select(ObjectGroup group, ObjectDefinition od) {
		selected = od;
	}

	public final Store getOperator() {
		return this;
	}

	public final Store getPriceInfo() {
		return this;
	}

	public final Store getSelection() {
		return this;
	}

	/** Null until the bd block has given groups. */
	public final Store getCatalog() {
		return groups.isEmpty() ? null : this;
	}

	public final String getCode() {
		return code;
	}

	public final String getCurrency() {
		return currency;
	}

	public final String getCurrencySuffix() {
		return currencySuffix;
	}

	public final String getNote() {
		return note;
	}

	public final String getTaxInfo() {
		return note;
	}

	/** The virtual goods, as CatalogEntry. */
	public final Enumeration getOffers() {
		return offers.elements();
	}

	/** The property with this id in any object entry, or null. */
	public final ObjectProperty getProperty(String id) {
		for(Enumeration e = groups.elements(); e.hasMoreElements();)
			for(Enumeration ee = ((ObjectGroup)e.nextElement()).elements(); ee.hasMoreElements();) {
				ObjectProperty op = ((ObjectDefinition)ee.nextElement()).getItem(id);
				if(op != null) return op;
			}
		return null;
	}

	/** The static property of the selected entry, null before a selection. */
	public final ObjectProperty getTariff() {
		return selected == null ? null : selected.getStaticItem();
	}

	public final ObjectProperty getOffer() {
		return getTariff();
	}

	public final void setListener(PaymentStatusListener listener) {
		this.listener = listener;
	}

	/** Nothing to get ready: there is no engine behind the stand-in. */
	public final void prepare() {
	}

	public final boolean isPaid() {
		return false;
	}

	public final void start(Hashtable params) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch(InterruptedException e) {
				}
				listener.onPaymentStatus(paymentStatus);
			}
		}.start();
	}
}
