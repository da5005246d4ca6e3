/*
 * Carries health, mana and experience figures with their bounds, all zero until set.
 */
package maven;

public class PlayerStatsPacket extends Packet {
	
	public float health = 0;
	public float maxHealth = 0;
	public float mana = 0;
	public float maxMana = 0;
	public long experience = 0L;
	public long maxExperience = 0L;
	public long minExperience = 0L;
	
	public PlayerStatsPacket(){
		super(21);
	}
}
