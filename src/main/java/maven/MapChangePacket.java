/*
 * Carries a map switch: map name, light levels, position, direction, username and a death flag.
 */
package maven;

public class MapChangePacket extends Packet {
	
	public String mapname;
	
	public int ambientLight;
	public int areaLight;
	
	public float x;
	public float y;
	public int direction;

	public boolean newMap;
	public String username;
	public boolean death = false;
	
	public MapChangePacket(){
		super(10);
	}
	
}
