package maven;

/** A packet without payload. **/
public class SimplePacket extends Packet {
	
	public SimplePacket(){
		// Type id 30 marks a packet that carries only its type.
		super(30);
	}
	
}
