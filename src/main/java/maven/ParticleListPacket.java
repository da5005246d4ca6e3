/*
 * Carries a list of particle data, starting empty rather than null.
 */
package maven;

import java.util.LinkedList;

public class ParticleListPacket extends Packet {
	
	public LinkedList<MapObjectData> particles = new LinkedList<MapObjectData>();
	
	public ParticleListPacket(){
		super(29);
	}
	
}
