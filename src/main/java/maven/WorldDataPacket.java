/*
 * Wraps one MapLine value as the packet's payload.
 */
package maven;

public class WorldDataPacket extends Packet {
	
	public MapLine data;
	
	public WorldDataPacket(){
		super(26);
	}
}
