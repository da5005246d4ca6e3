package maven;

/** Sent with a name to ask for that entity; received with the entity's data. **/
public class EntityJoinPacket extends Packet {
	
	public String username;
	public EntityData snapshot;
	
	public EntityJoinPacket(){
		// Type id 4; username and snapshot start as null.
		super(4);
	}
	
	public EntityJoinPacket(String username){
		this();
		this.username = username;
	}
}
