package maven;

/** Asks the server to enter the world with the named character; the answer is a MapSnapshot. **/
public class EnterWorldPacket extends Packet {
	
	public String name;
	
	public EnterWorldPacket(){
		// Type id 13; the no-argument form leaves name null.
		super(13);
	}
	
	public EnterWorldPacket(String name){
		this();
		this.name = name;
	}
}
