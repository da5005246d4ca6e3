/*
 * Server packet of type 32 carrying the ambient and area light levels.
 */
package maven;

public class AmbientLightPacket extends Packet {
	
	public int ambientLight;
	public int areaLight;
	
	public AmbientLightPacket(){
		super(32);
	}
}
