/*
 * Long counters for init, exp, gold, damage, several element names, mana and life, plus three maps
 * counting items, mobs and supplies by key.
 */
package maven;

import java.util.HashMap;

public class PlayerStatistics {

	public long init = 0;
	public long exp = 0;
	public long gold = 0;
	public long damage = 0;
	public long fire = 0;
	public long ice = 0;
	public long earth = 0;
	public long death = 0;
	public long holy = 0;
	public long energy = 0;
	public long physical = 0;
	public long mana = 0;
	public long life = 0;
	public HashMap<String, Long> itemQtde = new HashMap<String, Long>(); //item adquirido e quantidade
	public HashMap<String, Long> mobQtde = new HashMap<String, Long>();//mob abatido e quantidade
	public HashMap<String, Long> suppliesQtde = new HashMap<String, Long>();//item restaurado e quantidade
	
	
	
	public PlayerStatistics() {
		
	}
	
	/**
	 * Sets only init and exp; every other counter stays at zero and the maps stay empty.
	 */
	public PlayerStatistics(long init,long exp) {
		this.init = init;
		this.exp = exp;
		
	}
	
}
