/*
 * Pairs a name with a list of strings, writes them as a v element with one g element per string,
 * and is equal to another list by name alone.
 */
package com.lannolor.tqp;

final class NamedList {

	String name;
	String[] items;

	NamedList(String name, String[] items) {
		this.name = name;
		this.items = items;
	}
	
	final String toXml() {
		StringBuffer xml;
		(xml = new StringBuffer("")).append("<v n=\"").append(this.name).append("\">");
		for(int i = 0; i < this.items.length; i++) xml.append("<g n=\"").append(this.items[i]).append("\"/>");
		xml.append("</v>");
		return xml.toString();
	}
	
	public final boolean equals(Object o) {
		return this.name.equals(((NamedList) o).name);
	}	
}
