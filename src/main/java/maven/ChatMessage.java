/*
 * A chat packet, type 9, carrying a message and its channel, plus prefix and sender fields.
 */
package maven;

public class ChatMessage extends Packet {
	
	public String prefix;
	public String message;
	public String sender;
	public String channel;
	
	public ChatMessage(){
		super(9);
	}
	
	public ChatMessage(String message, String channel){
		this();
		this.message = message;
		this.channel = channel;
	}
}
