/*
 * Plain mutable holder of an item's stats, flags, sounds, element damage, protections, bonuses and
 * class restrictions, with no behaviour of its own.
 */
package maven;

/**
 * Item data read from shared/items/<id>.json. ItemType loads it by reflection and copies every
 * field; the defaults are the ones ItemType uses for its own fields.
 */
public class aan {
	public int iconSize;
	public int knockback;
	public int minDamage;
	public int maxDamage;
	public int defense;
	/**
	 * The three multipliers start at 1, the neutral factor, while the other numeric fields start
	 * at 0.
	 */
	public float damageMultiplier = 1;
	public float defenseMultiplier = 1;
	public float speedMultiplier = 1;
	public int maxStackSize;
	public float critMultiplier;
	public int critChance;
	public int durability;
	public int durabilityType;
	public int equipType;
	public boolean buff;
	public boolean ammo;
	public boolean consumable;
	public boolean material;
	public int numOfStyles = 1;
	public String[][] sounds;
	public int manaCost;
	public int rarity;
	/**
	 * Starts as an empty array rather than null, like vocations, so an item without entries still
	 * has a length of 0.
	 */
	public AttackConfig[] useAnimData = new AttackConfig[0];

	public boolean rune;
	public boolean clickUse;
	public boolean twoHand;
	/**
	 * An item is marketable unless its data sets this to false.
	 */
	public boolean marketable = true;
	public boolean hotConfig;

	/**
	 * The main element has a default, but the extra element has none and stays null when absent.
	 */
	public String elementDamage = "physical";
	public String extraElementDamage;
	/**
	 * The reach is 1 unless the data gives another value.
	 */
	public int hitRange = 1;
	public int capacity;

	public String weaponType = "";
	public String spell;
	public String group = "";

	public int protectIce, protectFire, protectEnergy, protectDeath, protectHoly, protectEarth, protectPhysical, protectMana, protectLife;
	public int bonusMelee, bonusDefense, bonusDistance, bonusMagic, bonusSpeed;
	public int lifeLeech, manaLeech, classification, tier;
	public int level;
	public int magic;
	public String description = "";
	public NamedValue[] vocations = new NamedValue[0];
}
