/*
 * Carries one integer modifier as its only payload.
 */
package maven;

public class ModifierPacket extends Packet {
	public int mod;
	public ModifierPacket(){super(34);}
	public ModifierPacket(int mod){
		this();
		this.mod = mod;
	}
}
