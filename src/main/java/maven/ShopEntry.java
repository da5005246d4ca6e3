/*
 * Public-field data holder with id, cost, have flag and description.
 */
package maven;

public class ShopEntry {

    public int id;
    public int cost;
    public boolean have;
    public String desc;
}
