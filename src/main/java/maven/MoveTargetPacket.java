package maven;

import com.badlogic.gdx.math.Vector2;

/** Received: entity id walks to tile tx,ty. Sent: the clicked tile and the clicked point. **/
public class MoveTargetPacket extends Packet {
	
	public String id;
	public int tx;
	public int ty;
	public float x;
	public float y;
	
	public MoveTargetPacket(){
		super(31);
	}
	
	public MoveTargetPacket(Vector2 tile, Vector2 target){
		this();
		// The cast truncates toward zero: a tile x of -0.5 becomes 0, not -1.
		this.tx = (int) tile.x;
		this.ty = (int) tile.y;
		this.x = target.x;
		this.y = target.y;
	}
}
