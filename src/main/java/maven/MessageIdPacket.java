/*
 * Carries one message id string as its only payload.
 */
package maven;

public class MessageIdPacket extends Packet{

	public String messageId;
	
	public MessageIdPacket(){
		super(15);
	}
	
	public MessageIdPacket(String messageId){
		this();
		this.messageId = messageId;
	}
}
