/*
 * Carries an entity id with a float x and y position.
 */
package maven;

public class EntityPositionPacket extends Packet {
	
	public int id;
	
	public float x;
	public float y;
	
	public EntityPositionPacket(){
		super(20);
	}
}
