package maven;

/**
 * A place the travel window offers: its id (sent back as the slot), name and price.
 */
public class TravelDestination {
	public String id;
	public String name;
	/**
	 * A plain int with no check; nothing here rules out zero or negative values.
	 */
	public int price;
}
