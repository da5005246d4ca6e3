/*
 * Carries a modifier value and tag flag for the item with the given string id.
 */
package maven;

public class ItemModPacket extends Packet {
	
	public String id;
	public int mod;
	public boolean tag;
	
	public ItemModPacket(){
		super(24);
	}
	
	public ItemModPacket(String id, boolean tag, int mod){
		this();
		this.id = id;
		this.tag = tag;
		this.mod = mod;
	}
}
