/*
 * Public-field data holder pairing an id and Item with a cost.
 */
package maven;

public class TradeEntry {

    public String id = "";
    public Item item = null;
    public double cost = 0;
}
