package maven;

public class ObjectDataPacket extends Packet {
	
	public ObjectData data;
	
	/**
	 * Type id 36 must stay unique so decoding picks this class.
	 */
	public ObjectDataPacket(){
		super(36);
	}
}
