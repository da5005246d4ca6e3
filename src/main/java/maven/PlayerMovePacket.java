/*
 * Carries a player's move: username, x, y, ox, oy, direction, speed and creation time in
 * milliseconds.
 */
package maven;

public class PlayerMovePacket extends Packet {
	
	public String username;
	
	public int x;
	public int y;
	public int ox;
	public int oy;
	public int direction;
	public float speed;
	
	public long timeCreatedMillis;

	public PlayerMovePacket(){
		super(22);
	}
}
