/*
 * Holds one object definition: a name, an id, ordered summary strings, tags split from a comma
 * list, and ObjectProperty items keyed by their id. Package code fills it through the constructor,
 * addSummary and addItem. Callers read it back through enumerations, lookups by id or tag, and
 * toXml, which writes the whole object as one o element with sm children and one s or l element
 * per item. Equality looks at name and id only.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ObjectDefinition {
	String name, 
		   id;

	ObjectGroup parent;

	/**
	 * Summaries keep insertion order and may repeat; toXml writes each one as its own sm element.
	 */
	private Vector summaries;
	
	private Hashtable items;
	private Vector tags;
	
	/**
	 * Tags are split on every comma in order, so "a,b" gives a and b. Empty parts are kept: "a,,b"
	 * gives three tags and a trailing comma adds an empty last tag. Null or empty input leaves no
	 * tags.
	 */
	ObjectDefinition(String name, String id, String tags) {
		this.name = name;
		this.id = id;
		this.summaries = new Vector();
		this.items = new Hashtable();
		this.tags = new Vector();
		if(tags != null && tags.length() > 0) {
			String rest = tags;
			int index = tags.indexOf(",");
			while(index >= 0) {
				this.tags.addElement(rest.substring(0, index));
				rest = rest.substring(index+1, rest.length());
				index = rest.indexOf(",");	
			}
			this.tags.addElement(rest);
		}
	}
	
	final void addSummary(String summary) {
		summaries.addElement(summary);
	}
	
	public final Enumeration getSummaries() {
		return summaries.elements();
	}
	
	final void addItem(ObjectProperty property) {
		// Keyed by property.id, so adding a second property with the same id replaces the first.
		items.put(property.id, property);
	}
	
	public final ObjectProperty getItem(String id) { 
		return (ObjectProperty)items.get(id);
	}
	
	/**
	 * Returns the first kind-0 item in Hashtable enumeration order. That order is not insertion
	 * order, so the result is not fixed if several items have kind 0.
	 */
	public final ObjectProperty getStaticItem() {
		for(Enumeration e = items.elements(); e.hasMoreElements();) { 
			ObjectProperty op = (ObjectProperty)e.nextElement();
			if(op.kind == 0)
				return op;
		}
		return null;
	}
	
	public final Enumeration getTags() {
		return tags.elements();
	}
	
	public final boolean hasTag(String tagID){
		return tags.contains(tagID);
	}
	
	public final String getId() {
		return id;
	}
	
	final String toXml() {
		StringBuffer str = new StringBuffer();
		Enumeration e, ee;
		str.append("<o id=\"").append(id).append("\" n=\"").append(Util.escapeXml(name))
			.append("\" mn=\"");

		// Tags are joined with commas and the comma after the last one is removed; with no tags
		// the mn attribute stays empty.
		if((e = tags.elements()).hasMoreElements()){
			while(e.hasMoreElements())
				str.append(Util.escapeXml((String)e.nextElement())).append(",");
			str.deleteCharAt(str.length() - 1);
		}
		
		str.append("\">");
		
		for(ee = summaries.elements(); ee.hasMoreElements();) 
			str.append("<sm>").append(Util.escapeXml((String)ee.nextElement())).append("</sm>");
		
		// Items come out in Hashtable order. Kind 0 is written as an s element and any other kind
		// as l, each carrying id, k, sc, pr and bt attributes.
		for(ee = items.elements(); ee.hasMoreElements();) {
			ObjectProperty property = (ObjectProperty)ee.nextElement();
			str.append("<").append(property.kind == 0 ? "s" : "l")
			.append(" id=\"").append(property.id).append("\" k=\"").append(property.key)
			.append("\" sc=\"").append(property.scale).append("\" pr=\"")
			.append(property.price).append("\" bt=\"").append(property.tier)
			.append("\"/>");
		}
		
		return str.append("</o>").toString();
	}
	
	/**
	 * Matches on name and id only; summaries, tags and items play no part.
	 */
	public final boolean equals(Object ob) {
		ObjectDefinition other = (ObjectDefinition)ob;
		if(other.name.equals(this.name) && other.id.equals(this.id))
			return true;
		return false;
	}
	
	public final String toString() {
		return name;
	}
}
