/*
 * Packet type 5, naming by id an entity to remove.
 */
package maven;

public class EntityRemovePacket extends Packet {
	
	public String id;
	
	public EntityRemovePacket(){
		super(5);
	}
}
