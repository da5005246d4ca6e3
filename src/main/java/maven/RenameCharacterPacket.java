/*
 * Rename packet of type 33; the two-argument constructor fills oldName and newName and leaves
 * result at 0.
 */
package maven;

public class RenameCharacterPacket extends Packet {
	
	public String oldName;
	public String newName;
	
	public int result;
	
	public RenameCharacterPacket(){
		super(33);
	}
	
	public RenameCharacterPacket(String oldName, String newName){
		this();
		this.oldName = oldName;
		this.newName = newName;
	}
}
