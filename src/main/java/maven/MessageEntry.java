/*
 * Pairs an id with text m, both empty unless passed to the constructor.
 */
package maven;

public class MessageEntry {
    public String id = "";
    public String m = "";
    
    public MessageEntry() {
    	
    }
    
    public MessageEntry(String id, String m) {
    	this.id = id;
    	this.m = m;
    }
}
