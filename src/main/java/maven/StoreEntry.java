/*
 * Store entry with an id, a price defaulting to zero, and a have flag.
 */
package maven;

public class StoreEntry {
	public String id;
	public int price = 0;
	public boolean have;
}
