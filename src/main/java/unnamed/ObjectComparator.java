package unnamed;

/**
 * Order of two objects for Util.sort: negative when the first goes before the second.
 */
public interface ObjectComparator {
	/**
	 * Zero when neither goes before the other.
	 */
	public int compare(Object o1, Object o2);
}
