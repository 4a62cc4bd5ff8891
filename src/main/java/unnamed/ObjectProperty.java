package unnamed;

/**
 * One priced property of an object entry: kind 0 is its static one. The tariff, name and price
 * asked for are all the price.
 */
public final class ObjectProperty {
	String id, key, scale, price, tier;
	int kind;

	/**
	 * Only the price has getters; the other values are reached in the package through the fields.
	 */
	ObjectProperty(String id, int kind, String key, String scale, String price, String tier) {
		this.id = id;
		this.kind = kind;
		this.key = key;
		this.scale = scale;
		this.price = price;
		this.tier = tier;
	}

	public final String getTariff() {
		return price;
	}

	public final String getName() {
		return price;
	}

	public final String getPrice() {
		return price;
	}
}
