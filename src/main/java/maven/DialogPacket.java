/*
 * Carries a dialog: prefix, name, message list, and interruptable and usesId flags.
 */
package maven;

import java.util.ArrayList;

public class DialogPacket extends Packet {
	
	public String prefix;
	
	public String name;
	
	public boolean interruptable = false;
	public boolean usesId = false;
	
	public ArrayList<String> messages;
	
	public DialogPacket(){
		super(14);
	}
}
