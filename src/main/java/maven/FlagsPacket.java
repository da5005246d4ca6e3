/*
 * Packet type 16, carrying a list of flag names.
 */
package maven;

import java.util.ArrayList;

public class FlagsPacket extends Packet {
	
	public ArrayList<String> flags;
	
	public FlagsPacket(){
		super(16);
	}
}
