/*
 * Carries a character creation request with five color choices, and its reply in result, which
 * holds one of the RESULT_ codes and starts as RESULT_SUCCESSFUL.
 */
package maven;

public class CharacterCreatePacket extends Packet {
	
	public static final int RESULT_SUCCESSFUL = 0;
	public static final int RESULT_NAME_ALREADY_TAKEN = 1;
	public static final int RESULT_INVALID_USERNAME = 2;
	public static final int RESULT_ALREADY_LOGGED_IN = 3;
	public static final int RESULT_NO_PLAYER_WITH_NAME = 4;
	public static final int RESULT_TOO_MANY_CHARACTERS = 5;
	public static final int RESULT_SERVER_MAINTENANCE = 6;
	public static final int RESULT_SERVER_INTERVAL_LOGIN = 7;
	public int result = RESULT_SUCCESSFUL;
	
	public int hairColor;
	public int armorColor;
	public int legsColor;
	public int bootsColor;
	public int accessoriesColor;
	
	public String name;
	
	/**
	 * JsonPacketCodec rebuilds packets from their class, so this no-argument form must stay; 35 is
	 * the number handed to Packet.
	 */
	public CharacterCreatePacket(){ super(35); }
	
	public CharacterCreatePacket(int hairColor, int armorColor, int legsColor, int bootsColor, int accessoriesColor){
		this();
		this.hairColor = hairColor;
		this.armorColor = armorColor;
		this.legsColor = legsColor;
		this.bootsColor = bootsColor;
		this.accessoriesColor = accessoriesColor;
	}
}
