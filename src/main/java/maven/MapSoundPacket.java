/*
 * Wraps one MapSound value as the packet's payload.
 */
package maven;

public class MapSoundPacket extends Packet {
	
	public MapSound data;
	
	public MapSoundPacket(){
		super(36);
	}
}
