/*
 * Holds one market offer's fields, with id starting at -1, and prints item, quantity and price.
 */
package com.lantalio.helmo.tools;

import maven.Item;

public class MarketOffersData {
    public   int id = -1,amount,price,negotiated,sale,anonymous;
    public   long created;
    public String itemtype,status,uuid;
    public  Item item;

    @Override
    public String toString() {
        return "Item: " + itemtype + "  Qtde: "+ amount + "  Price: " + price;
    }
}
