package maven;

/**
 * Base of every message on the game-data connection. The type id is written by the codec before
 * the JSON text and is not part of the JSON itself.
 */
public abstract class Packet {
	
	/**
	 * transient keeps the type id out of the JSON text.
	 */
	public transient int packetType;
	
	public Packet(int packetType){
		this.packetType = packetType;
	}
	
	/**
	 * Sends through the data manager held by MainGame.
	 */
	public void send(){
		MainGame.getInstance().getDataManager().send(this);
	}
}
