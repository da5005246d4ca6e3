/*
 * Packet type 27, carrying an updated entity as EntityData.
 */
package maven;

public class EntityUpdatePacket extends Packet {
	
	public EntityData snapshot;
	
	public EntityUpdatePacket(){
		super(27);
	}
}
