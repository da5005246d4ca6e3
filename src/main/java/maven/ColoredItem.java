/*
 * Holds an item id with color, durability, style, quantity and price.
 */
package maven;

public class ColoredItem {
	public String id;
	public int color;
	public int durability = 1;
	public int style = 0;
	public int quantity = 1;
	public int price = 0;
}
