/*
 * Packet holding a ServerResponse, passing type code 19 to Packet.
 */
package maven;

public class WindowPacket extends Packet {
	
	public ServerResponse data;
	
	public WindowPacket(){
		super(19);
	}
}
