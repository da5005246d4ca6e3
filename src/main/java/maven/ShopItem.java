/*
 * Shop item with id, cost, a have flag and a description.
 */
package maven;

public class ShopItem {
	public String id;
	public int cost = 0;
	public boolean have;
	public String description;
}
