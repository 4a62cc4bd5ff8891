package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named group of object entries, listed by its name.
 */
public final class ObjectGroup {
	private String id, name;
	private Vector entries = new Vector();

	ObjectGroup(String id, String name) {
		this.id = id;
		this.name = name;
	}

	final void add(ObjectDefinition od) {
		// The entry's parent becomes this group; added to a second group, it points at the last
		// one.
		od.parent = this;
		entries.addElement(od);
	}

	public final String getId() {
		return id;
	}

	public final int size() {
		return entries.size();
	}

	public final Enumeration elements() {
		return entries.elements();
	}

	/** Returns the entry with the given id, or null. */
	public final ObjectDefinition find(String id) {
		for(Enumeration e = entries.elements(); e.hasMoreElements();) {
			ObjectDefinition od = (ObjectDefinition)e.nextElement();
			// The first entry with a matching id wins.
			if(od.getId().equals(id))
				return od;
		}
		return null;
	}

	/**
	 * Lists show a group by its name.
	 */
	public final String toString() {
		return name;
	}
}
