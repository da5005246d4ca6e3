/*
 * Carries one named boolean setting as a type string and value.
 */
package maven;

public class SettingPacket extends Packet {
	
	public String type;
	public boolean value;
	
	public SettingPacket(){
		super(25);
	}
}
