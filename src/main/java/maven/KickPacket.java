package maven;

/** Sent empty to log out; received with the reason the server ended the session. **/
public class KickPacket extends Packet {
	
	/**
	 * In the empty logout packet these stay at 0 and null.
	 */
	public int reason;
	public String alt;
	
	public KickPacket(){
		super(2);
	}
}
