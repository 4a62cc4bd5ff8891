package unnamed;

/**
 * A virtual good on offer: its id, the key of its priced property and how many it gives.
 */
public final class CatalogEntry {
	private String id, key;
	private int quantity;

	/**
	 * Built only inside the package, and nothing changes the values later.
	 */
	CatalogEntry(String id, String key, int quantity) {
		this.id = id;
		this.key = key;
		this.quantity = quantity;
	}

	public final String getId() {
		return id;
	}

	public final String getKey() {
		return key;
	}

	public final int getQuantity() {
		return quantity;
	}
}
