/*
 * Carries a text effect: its position, numeric type and text.
 */
package maven;

public class TextEffectPacket extends Packet{
	
	public float y;
	public float x;
	public int type;
	public String text;
	
	public TextEffectPacket(){
		super(8);
	}
}
