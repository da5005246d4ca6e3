/*
 * Carries a character list request keyed by email, and the reply: arrays of names, dates, islands,
 * levels, vocations, outfits, mounts, equipped items and colors, plus a result code.
 */
package maven;

public class CharacterListPacket extends Packet {
	
	public static final int RESULT_SUCCESSFUL = 0;
	public static final int RESULT_INVALID_LOGIN = 1;
	
	public String[] names;

	public String[] lastPlayedDateTimes;
	public String[] creationDateTimes;
	public String[] islands;
	
	public String nameLogged;
	
	public int[] levels;
	
	public String[] vocations;
	public String[] outfits;
	public String[] mounts;
	
	public Item[][] playerEquippedInventories;
	
	public String email;
	
	public int[][] colors;
	
	public int result = RESULT_SUCCESSFUL;
	
	public CharacterListPacket(){
		super(12);
	}
	
	public CharacterListPacket(String email){
		this();
		this.email = email;
	}
}
