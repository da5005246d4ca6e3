/*
 * Market offer record; id stays -1 until set.
 */
package maven;

public class MarketOffer {
    public int id         = -1;
    public String uuid;
    public int sale;
    public String itemtype;
    public int amount;
    public long created;
    public int anonymous;
    public int price;
    public int negotiated;
    public String status;
    

    /**
     * Shows only item type, amount and price, for example "Item: sword  Qtde: 3  Price: 50"; a
     * null itemtype prints as "null".
     */
    @Override
    public String toString()
    {
    	return "Item: "+this.itemtype+"  Qtde: "+this.amount+"  Price: "+this.price;
    }
}
