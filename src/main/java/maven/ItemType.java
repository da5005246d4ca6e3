/*
 * Defines each item kind as an enum constant and fills its stats from a JSON record named after
 * the lower-cased constant, so GOLD reads gold.json. After all constants exist, a static block
 * builds an id lookup map and, for marketable items only, the display-name and group lists
 * returned by getItemsList and getGroupsList. Construction creates no textures. loadAllAssets must
 * run later to split icon sheets, build use animations and load tier badges, and the icon and
 * frame getters rely on that. Style and slot indices are wrapped with modulo, so larger values
 * cycle instead of indexing past the data.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Item definitions. Each constant loads its data from
 * shared/items/&lt;id&gt;.json when the enum is initialized.
 */
public enum ItemType {
	
	/**
	 * The constructor turns each constant's name into its id, JSON file name and lookup key.
	 * Renaming a constant therefore needs a renamed file, and it changes what getItemTypeById
	 * accepts.
	 */
	GOLD,
	GOBLIN_KEY, 
	MINO_KEY,
	SLIME_KEY,
	DRAGON_KEY, 
	VAMP_KEY, 
	
	//consumables
	SCROLL_BUFF_EXP,
	SCROLL_LOOT,
	POTION_BOOST_SKILL,
	SCROLL_HC_100,
	SCROLL_TEMPLE,
	SCROLL_OF_RUNES,
	SCROLL_RESET_RUNES,
	SCROLL_TRANSFER,
	HANGER_PLATINUM,
	HANGER_GHOST_SKELETON,
	VIP_15_DAYS,

	DOLL,
	SANTA_DOLL,
	CANDY,
	BLANK_RUNE, 
	DIE,

	GREEN_BOOK,
	RED_BOOK,
	PURPLE_BOOK,
	BLUE_BOOK,
	GRAY_BOOK,

	ICE_CUBE,
	SLIME_FLOOR,
	DARK_FLOOR,
	GOLD_FLOOR,
	BROOM,
	PUMPKIN,
	BLACK_PEARL,
	WHITE_PEARL,
	MOONSUN,
	WARRIOR_SKULL,
	ROTTEN_DRAGON_PAW,
	NAILED_HAND,
	CURSED_FINGERS,
	BREAST_CLIP,
	REAPERS_HOOD,
	ENCHANTED_TORCH,
	LUNAR_MIRROR,
	MOON_LIGHT_BOTTLE,
	SCARAB_CARINA,
	SEASHELL_ORNAMENT,
	SKULL_VIOLIN,
	SUN_SUCKER, 

	//containers
	BAGPACK,
	GREEN_BAGPACK,
	RED_BAGPACK,
	GRAY_BAGPACK,
	PURPLE_BAGPACK,
	ORANGE_BAGPACK,
	YELLOW_BAGPACK,
	STYLE_BAGPACK,
	EASTER_BAGPACK,
	DARK_BAGPACK,
	DEMON_BAGPACK,
	CORRUPTION_BAGPACK,
	FALCON_BAGPACK,
	WOLF_BAGPACK,
	JEWELLED_BAGPACK,
	SANGUINE_BAGPACK,

	//materials
	WORM_TOOTH,
	WORM_REST,
	SOUL_ESSENCE,
	HUMAN_SKULL,
	HUMAN_BONE,
	EARTHWORM,
	CROW_FEATHER, 
	CROW_BEAK,
	DRAGON_SCALE,
	ALBINO_DRAGON_SCALE,
	DRAGON_HORN,
	SLIME_KING_CROWN,
	BEAR_PAW,
	BEAR_SCALP,
	MINOTAUR_PAW,
	MINOTAUR_HORN,
	HONEY_COMB,
	CRYSTAL_TORTOISESHELL,
	MINOTAUR_LEATHER,
	CANDLE_REST,
	DEMON_HEART,
	DUST,
	POSSESSED_CRYSTAL,
	EARTH_CRYSTAL, 


	//rings and necklaces
	EMERALD_RING,
	RING_OF_HOPE,
	RUBY_RING,
	RING_OF_NATURE,
	DRAGON_RING,
	STEEL_RING,
	CORRUPTION_RING,
	VAMP_RING,
	STRONG_RING,
	WEAK_RING,
	PRISMATIC_RING,
	MIGHT_RING,
	TIME_RING,
	RED_PLASMA_RING,
	BLUE_PLASMA_RING,
	GREEN_PLASMA_RING,
	BLUE_AMULET,
	DRAGON_NECKLACE,
	STEEL_NECKLACE,
	CORRUPTION_NECKLACE,
	VAMP_NECKLACE,
	FLAME_NECKLACE,
	ICE_STONE_NECKLACE,
	SACRED_NECKLACE,
	SILVER_NECKLACE,
	STRONG_NECKLACE,
	WEAK_NECKLACE,
	THICK_FLAME_NECKLACE,
	THICK_ICE_STONE_NECKLACE,
	THICK_SILVER_NECKLACE,
	AMULET_OF_SALVATION,
	RUBY_NECKLACE,
	BLACK_STONE_AMULET,
	TERRA_AMULET,
	BRONZE_AMULET,
	GARLIC_NECKLACE,
	RED_PLASMA_AMULET,
	BLUE_PLASMA_AMULET,
	GREEN_PLASMA_AMULET,
	PRISMATIC_NECKLACE,

	//Fishing
	THIGH,
	FISH,	
	MOSSABICUS_FISH,		
	ZILLII_FISH,		

	//Toolkit	
	SHOVEL,	
	PICK,	
	ROPE,	
	FISHING_ROD,			

	//vials
	VIAL,	
	BLOOD_VIAL,	

	//(Health/Mana) (Small/Regular/Strong/Great/Ultimate/Supreme)
	SMALL_HEALTH_POTION,
	SMALL_MANA_POTION,
	HEALTH_POTION,
	MANA_POTION,
	STRONG_HEALTH_POTION,
	STRONG_MANA_POTION,
	GREAT_MANA_POTION,
	GREAT_HEALTH_POTION,
	GREAT_SPIRIT_POTION,
	ULTIMATE_SPIRIT_POTION,

	ULTIMATE_HEALTH_POTION,
	ULTIMATE_MANA_POTION,
	SUPREME_MANA_POTION,
	SUPREME_HEALTH_POTION,

	//helmets
	BASIC_HELMO,
	MINOTAUR_MAGE_HAT,
	SKULL_HELMET,
	MINOTAUR_HELMET,
	STEEL_HELMET,
	LINEN_HAT,
	ROYAL_HELMET,
	DRAGON_HAT,
	CORRUPTION_HELMET,
	NOBLE_MAGIC_HAT,
	THUNDER_HELMET,
	DRAGON_HELMET,
	DRAGON_SLAYER_HELMET,
	VAMP_HAT,
	GREEN_HAT,
	DEMON_HELMET,
	CRYSTALLINE_HELMET,
	CRYSTALLINE_HAT,
	CRYSTALLINE_COIF,
	CENTERED_HAT,
	REPRESSIVE_MASK,
	HOLY_HELMET,
	LEGION_HELMET,
	CURSED_MAGE_HAT,
	CURSED_HEALER_HAT,
	CURSED_WARRIOR_HELMET,
	CURSED_ARCHER_HELMET,
	FURMEROS_HAT,
	TERRA_HOOD,
	FALCON_COIF,
	FALCON_CROWN,
	PRISMATIC_HELMET,
	SANTA_HAT,
	FEAR_HELMET,
	AGONY_HELMET,
	DREAD_HELMET,
	ANGUISH_HELMET,


	//body
	SHIRT_BASIC,
	MINOTAUR_MAGE_ROBE,
	BONE_ARMOR,
	MINOTAUR_ARMOR,
	STEEL_ARMOR,
	LINEN_ARMOR,
	ROYAL_ARMOR,
	DRAGON_SCALE_ARMOR,
	CORRUPTION_ARMOR,
	NOBLE_MAGIC_ROBE,
	THUNDER_CAPE,
	DRAGON_ARMOR,
	DRAGON_SLAYER_ARMOR,
	VAMP_CAPE,
	GREEN_CAPE,
	DEMON_ARMOR,
	CRYSTALLINE_ARMOR,
	CRYSTALLINE_ROBE,
	CRYSTALLINE_CAPE,
	CENTERED_CAPE,
	BLUE_ROBE,
	ROYAL_CAPE,
	HOLY_ARMOR,
	FALCON_ARMOR,
	BLACK_ROBE,
	LIVING_ARMOR,
	CURSED_ARMOR,
	CURSED_PLATE,
	CURSED_ROBE,
	CURSED_CAPE,
	TERRA_MANTLE,
	DIVINE_PLATE,
	DEATH_ARMOR,
	RED_ROBE,
	PRISMATIC_ARMOR,
	MAGIC_PLATE_ARMOR,
	FEAR_ARMOR,
	AGONY_ARMOR,
	DREAD_ARMOR,
	ANGUISH_ARMOR,

	//legs
	PANTS_BASIC,
	MINOTAUR_MAGE_LEGS,
	MINOTAUR_LEGS,
	STEEL_LEGS,
	LINEN_LEGS,
	ROYAL_LEGS,
	CORRUPTION_LEGS,
	NOBLE_MAGIC_LEGS,
	THUNDER_LEGS,
	DRAGON_LEGS,
	DRAGON_SLAYER_LEGS,
	VAMP_LEGS,
	GREEN_LEGS,
	DEMON_LEGS,
	CRYSTALLINE_LEGS,
	CRYSTALLINE_RANGER_LEGS,
	CRYSTALLINE_KILT,
	HOLY_LEGS,
	FALCON_LEGS,
	BLUE_LEGS,
	CURSED_LEGS,
	CURSED_KILT,
	CURSED_STRIDER,
	CURSED_SHANKS,
	RED_LEGS,
	PRISMATIC_LEGS,
	GOLDEN_LEGS,
	FEAR_LEGS,
	AGONY_LEGS,
	DREAD_LEGS,
	ANGUISH_LEGS,
	SANGUINE_LEGS,
	SANGUINE_GREAVES,

	//boots
	BOOTS_BASIC,
	MINOTAUR_MAGE_BOOTS,
	MINOTAUR_BOOTS,
	STEEL_BOOTS,
	LINEN_BOOTS,
	ROYAL_BOOTS,
	CORRUPTION_BOOTS,
	LIGHTNING_BOOTS,
	NOBLE_MAGIC_BOOTS,
	THUNDER_BOOTS,
	DRAGON_SCALE_BOOTS,
	DRAGON_SLAYER_BOOTS,
	VAMP_BOOTS,
	DEMON_BOOTS,
	CRYSTALLINE_BOOTS,
	CENTERED_BOOTS,
	BOOTS_OF_SPEED,
	CURSED_WARRIOR_BOOTS,
	CURSED_ARCHER_BOOTS,
	CURSED_MAGE_BOOTS,
	CURSED_HEALER_BOOTS,
	TERRA_BOOTS,
	TERRA_LEGS,
	RED_BOOTS,
	PRISMATIC_BOOTS,
	SANGUINE_BOOTS,
	SANGUINE_GALOSHES,


	//shields
	BASIC_SHIELD,
	BONE_SHIELD,
	MINOTAUR_SHIELD,
	STEEL_SHIELD,
	ROYAL_SHIELD,
	DRAGON_SCALE_SHIELD,
	CORRUPTION_SHIELD,
	DRAGON_SLAYER_SHIELD, 
	VAMP_SHIELD,
	MYSTIC_GLACIER_SHIELD,
	CRYSTALLINE_SHIELD,
	DRAGON_SHIELD,
	DWARF_SHIELD,
	DEMON_SHIELD,
	FALCON_SHIELD, 
	CURSED_SHIELD,
	FALCON_ESCUTCHEON,
	MASTER_SHIELD,

	BASIC_QUIVER,
	STEEL_QUIVER,
	THUNDER_QUIVER,
	CORRUPTION_QUIVER,
	CRYSTALLINE_QUIVER,
	CURSED_QUIVER,
	FALCON_QUIVER,

	
	//books
	SOUL_BOOK,
	CORRUPTION_BOOK,
	NOBLE_MAGIC_BOOK,
	MYSTIC_GLACIER_BOOK,
	MYSTERIES_BOOK,
	CONTROL_BOOK,
	CRYSTALLINE_BOOK,
	CURSED_SPELLBOOK,
	CURSED_SHOULDER,
	UMBRAL_SPELLBOOK,

	// (bow)
	BASIC_BOW,
	LINEN_BOW,
	STEEL_BOW,
	CORRUPTION_BOW,
	THUNDER_BOW,
	FLAWED_BOW,
	LEGENDARY_BOW,
	PRISMATIC_BOW,
	DRAGON_SLAYER_BOW,
	MYSTIC_GLACIER_BOW,
	CURSED_BOW,
	FALCON_BOW,
	SANGUINE_BOW,
	
	//(crossbow)
	BASIC_CROSSBOW,
	CORRUPTION_CROSSBOW,
	THUNDER_CROSSBOW,
	DRAGON_SLAYER_CROSSBOW,
	MYSTIC_GLACIER_CROSSBOW,
	ARBALEST_CROSSBOW,
	STEEL_CROSSBOW,
	LEGENDARY_CROSSBOW,
	FORGED_CROSSBOW,
	ROYAL_CROSSBOW,
	CURSED_CROSSBOW,
	SANGUINE_CROSSBOW,

	//(axe)
	IRON_HATCHET,
	AXE,
	DOUBLE_AXE,
	CORRUPTION_AXE,
	HALBERD,
	CRYSTALLINE_AXE,
	ROYAL_AXE,
	BONECUTTER,
	CURSED_AXE,
	FIRE_AXE,
	SOLAR_AXE,
	FALCON_BATTLEAXE,
	SANGUINE_AXE,
	SANGUINE_HATCHET,

	//melee (sword)
	HYLIAN_BROADSWORD,
	BROADSWORD,
	TRAINING_SWORD,
	BASIC_SWORD,
	WOODEN_SWORD,
	CORRUPTION_SWORD,
	KNIFE,
	DRAGON_SLAYER_SWORD,
	MYSTIC_GLACIER_SWORD,
	CRYSTALLINE_SWORD,
	TEARING_FANG,
	CURSED_SWORD,
	GILDED_SWORD,
	PHARAOH_SWORD,
	MAGIC_LONGSWORD,
	MAGIC_SWORD,
	FALCON_SWORD,
	WARLORD_SWORD,
	SANGUINE_SWORD,
	SANGUINE_BLADE,

	//melee (club)
	CLUB_WITH_SPIKES,
	MACE,
	MORNING_STAR,
	THUNDER_HAMMER,
	FROST_ROD,


	// (wand)
	BASIC_WAND,
	SOUL_WAND,
	DRAGON_WAND,
	NOBLE_MAGIC_WAND,
	MAGIC_STICK,
	MYSTIC_GLACIER_WAND,
	THUNDER_WAND,
	FALCON_WAND,
	HELLFIRE_WAND,
	VOODOO_WAND,
	STORM_WAND,
	CURSED_WAND,
	SANGUINE_WAND,

	//(rod)
	BASIC_ROD,
	SOUL_ROD,
	NOBLE_MAGIC_ROD,
	MYSTIC_GLACIER_ROD,
	NECRO_ROD,
	FALCON_ROD,
	PRETATOR_ROD,
	ICESTORM_ROD,
	VIPER_ROD,
	CURSED_ROD,
	SANGUINE_ROD,

	//ammo arrow
	BASIC_ARROW,
	POISON_ARROW,
	DRAGON_SCALE_ARROW,
	ENERGIZED_ARROW,
	FROZEN_ARROW,
	BURST_ARROW,
	HOLY_ARROW,
	DIAMOND_ARROW,

	//ammo bolt
	BASIC_BOLT,
	POISON_BOLT,
	DRAGON_SCALE_BOLT,
	ENERGIZED_BOLT,
	FROZEN_BOLT,
	CRYSTALLINE_PRIME_BOLT,
	SPECTRAL_BOLT,
	INFERNAL_BOLT,

	SPEAR,
	ROYAL_SPEAR,
	ENCHANTED_SPEAR,


	STAR,
	VIPER_STAR,
	ASSASSIN_STAR,
	ROYAL_STAR,
	LEAF_STAR,
	

	EXERCISE_MELEE,		
	EXERCISE_WAND,		
	EXERCISE_BOW,		
	EXERCISE_SHIELD,				

	DURABLE_EXERCISE_MELEE,		
	DURABLE_EXERCISE_WAND,	
	DURABLE_EXERCISE_BOW,		
	DURABLE_EXERCISE_SHIELD,

	MAGIC_WALL_RUNE,
	PARALIZE_RUNE,
	DESTROY_FIELD_RUNE,
	HEDGE_RUNE,

	GREAT_ICEBALL_RUNE,			
	GREAT_FIREBALL_RUNE,
	FIRE_FIELD_RUNE,
	SUDEN_DEATH_RUNE,

	ULTIMATE_HEALING_RUNE,		
	GREAT_ENERGYBALL_RUNE,
	GREAT_EARTHBALL_RUNE,
	EXPLOSIVE_RUNE,				



	;

	public static final int NO_EQUIP_TYPE = -1;
	/**
	 * equipType value that marks an item as usable. Only items with this value get the UseType
	 * passed to the constructor.
	 */
	public static final int EQUIP_INDEX_USABLE = 9;
	public static final float WALK_ANIMATION_LENGTH = 0.2f;
	public static final float ROLL_ANIMATION_LENGTH = 0.08f;
	public static final float SPRINT_ANIMATION_LENGTH = 0.16f;

	/**
	 * Shared fallback for every item. loadImages creates it once, the first time it runs, and the
	 * icon getters return it whenever an icon cannot be produced.
	 */
	public static TextureRegion invalidIconTexture = null;

	public String id;
	/**
	 * in pixels
	 */
	public int iconSize;



	/**
	 * These initial values are overwritten by the constructor with whatever the parsed data holds,
	 * so the effective defaults come from the parsed record, not from this file.
	 */
	public int maxStackSize;
	public int durability;
	public int durabilityType;
	public int equipType;
	public boolean buff;
	public boolean ammo;
	public boolean consumable;
	public boolean material;
	public boolean rune;

	public boolean clickUse;
	public boolean hotConfig;
	public boolean twoHand;

	public int numOfStyles;
	public String[][] sounds;


	public AttackConfig[] useableAnimationData;

	public int knockback;
	public int minDamage;
	public int maxDamage;
	public int defense;
	public float damageMultiplier=1;
	public float defenseMultiplier=1;
	public float speedMultiplier = 1;
	public float critMultiplier;
	public int critChance;

	public int hitRange = 1;

	public int manaCost;
	public int capacity;
	public int rarity;

	public boolean marketable = true;

	//protections and bonuses
		public int protectIce=0,protectFire=0,protectEnergy=0,protectDeath=0,protectHoly=0,protectEarth=0,protectPhysical=0,protectMana=0,protectLife=0;
		public int bonusMelee=0,bonusDefense=0,bonusDistance=0,bonusMagic=0,bonusSpeed=0;
		public int lifeLeech,manaLeech,classification,tier;
	
	public String weaponType = "";
	/**
	 * The static block fills this for marketable items that have neither a group nor a weaponType,
	 * using their equipType.
	 */
	public String group = "";
	public String description ="";
	public String elementDamage="physical";
	public String extraElementDamage=null;
	public String spell;
	

	/**
	 * Set by loadImages. Rows are styles and columns are animation frames. getIcon reads column 0
	 * of a style row, and getIconFrame cycles through row 0.
	 */
	private TextureRegion[][] icon;

	private Animation[][] walkAnimation = null;
	private Animation[][] sprintAnimation = null;
	private Animation[][] rollAnimation = null;
	private Animation[][] useAnimation = null;
	private Animation[][] thrustAnimation = null;

	/**
	 * One entry per element of useableAnimationData, built by loadImages. An entry stays null if
	 * creating its ItemAnimation threw.
	 */
	private ItemAnimation[] usableItemAnimations = null;


	/**
	 * Keyed by each NamedValue's name. An empty map means hasVocation accepts any vocation.
	 */
	private HashMap<String, NamedValue> vocations;
	public int level=0;
	public int magic=0;
	private String concatStrVocations = "";
	private UseType useType;

	/**
	 * Enum constants are constructed before these static fields are initialized, so the
	 * constructor cannot register itself here. The static block below does it after all constants
	 * exist.
	 */
	private static HashMap<String, ItemType> itemTypes = new HashMap<String, ItemType>();
	private static ArrayList groupList = new ArrayList();
	private static ArrayList itemsList = new ArrayList();
	/**
	 * Eleven slots so a tier value from 1 to 10 can be used directly as the index. Slot 0 is never
	 * filled.
	 */
	private static Texture[] tiers = new Texture[11];	

	static {
		// values() holds all constants in declaration order. Each one is mapped by id, and later
		// duplicates of an id would replace earlier ones.
		for (ItemType item : values()) {
			itemTypes.put(item.id, item);
			if(item.marketable) {
				itemsList.add(StaticTools.UpperCaseWords(item.id,"_"));

				String gp = "";
				// A non-empty explicit group wins. The empty branch keeps it in gp. Otherwise
				// weaponType is used without being written back to group, and only after that does
				// equipType pick a name.
				if(!(gp = item.group).equals("")){

				}else if(!item.weaponType.equals("")) {
					gp = item.weaponType;
				}else{
					// Maps equipType 0, 1, 2, 4, 5, 6, 7 and 10 to group names that are also
					// stored on the item. Any other equipType leaves gp empty, so the item gets no
					// group entry.
					if(item.equipType == 0) {
						item.group = gp = "Necklace";
					}else		
						if(item.equipType == 1) {
							item.group = gp = "Helmo";
						}else
							if(item.equipType == 2) {
								item.group = gp = "Bagpack";
							}else
								if(item.equipType == 4) {
									item.group = gp = "Armor";
								}else
									if(item.equipType == 5) {
										item.group = gp = "Shield";
									}else
										if(item.equipType == 6) {
											item.group = gp = "Ring";
										}else
											if(item.equipType == 7) {
												item.group = gp = "Legs";
											}else
												if(item.equipType == 10) {
													item.group = gp = "Boots";
												}
				}

				gp = StaticTools.UpperCaseWords(gp, "\\s");
				// Empty group names are skipped, and contains() keeps each normalized name only
				// once, however many items share it.
				if(!gp.equals("") && !groupList.contains(gp))  groupList.add(gp);
			}
		}	
	}

	/**
	 * Every constant above uses this constructor, so each one passes a null UseType.
	 */
	ItemType() {
		this(null);
	}

	ItemType(UseType ut) {
		// For example, SCROLL_LOOT gets id "scroll_loot" and reads shared/items/scroll_loot.json
		// from the internal files. A file that cannot be read throws out of enum class
		// initialization.
		this.id = this.name().toLowerCase();

		aan itemData = null;
		Json json = new Json();
		try {
			// The target class is resolved by name through libGDX reflection. Its fields supply
			// every value copied below.
			itemData = json.fromJson((Class<aan>) ClassReflection.forName("maven.aan"), Gdx.files.internal("shared/items/"+this.id+".json").readString());
		} catch (ReflectionException e) {
		}

		this.iconSize = itemData.iconSize;
		this.knockback = itemData.knockback;
		this.minDamage = itemData.minDamage;
		this.maxDamage = itemData.maxDamage;
		this.defense = itemData.defense;
		this.damageMultiplier = itemData.damageMultiplier;
		this.defenseMultiplier = itemData.defenseMultiplier;
		this.speedMultiplier = itemData.speedMultiplier;
		this.maxStackSize = itemData.maxStackSize;
		this.critMultiplier = itemData.critMultiplier;
		this.critChance = itemData.critChance;
		this.durability = itemData.durability;
		this.durabilityType = itemData.durabilityType;
		this.equipType = itemData.equipType;
		this.buff = itemData.buff;
		this.ammo = itemData.ammo;
		this.consumable = itemData.consumable;
		this.material = itemData.material;
		this.numOfStyles = itemData.numOfStyles;
		this.sounds = itemData.sounds;
		this.manaCost = itemData.manaCost;
		this.rarity = itemData.rarity;
		this.useableAnimationData = itemData.useAnimData;

		this.rune = itemData.rune;
		this.clickUse = itemData.clickUse;
		this.twoHand = itemData.twoHand;
		this.marketable = itemData.marketable;
		this.hotConfig = itemData.hotConfig;

		this.elementDamage = itemData.elementDamage;
		this.extraElementDamage = itemData.extraElementDamage;
		this.hitRange = itemData.hitRange;
		this.capacity = itemData.capacity;

		this.weaponType = itemData.weaponType;
		this.spell = itemData.spell;
		this.group = itemData.group;

		this.protectIce = itemData.protectIce;
		this.protectFire = itemData.protectFire;
		this.protectEnergy = itemData.protectEnergy;
		this.protectDeath = itemData.protectDeath;
		this.protectHoly = itemData.protectHoly;
		this.protectEarth = itemData.protectEarth;
		this.protectPhysical = itemData.protectPhysical;
		this.protectMana = itemData.protectMana;
		this.protectLife = itemData.protectLife;
		this.bonusMelee = itemData.bonusMelee;
		this.bonusDefense = itemData.bonusDefense;
		this.bonusDistance = itemData.bonusDistance;
		this.bonusMagic = itemData.bonusMagic;
		this.bonusSpeed = itemData.bonusSpeed;
		this.lifeLeech = itemData.lifeLeech;
		this.manaLeech = itemData.manaLeech;
		this.classification = itemData.classification;
		this.tier = itemData.tier;
		this.level = itemData.level;
		this.magic = itemData.magic;
		this.description = itemData.description;

		this.vocations = new HashMap<String, NamedValue>();
		// Builds the display string in record order, joining names with " - ". For example, two
		// vocations give "A - B" after vocationToStr.
		for(NamedValue nv : itemData.vocations) {
			this.vocations.put(nv.name, nv);
			if(concatStrVocations.equals("")) {
				concatStrVocations += StaticTools.vocationToStr(nv.name); 
			}else {
				concatStrVocations += " - "+StaticTools.vocationToStr(nv.name);
			}
		}	

		// useType stays null unless the item's equipType is the usable index 9.
		if(this.equipType == EQUIP_INDEX_USABLE)
			this.useType = ut;

	}




	/**
	 * Wraps both indices. With numOfStyles 2 and sounds[0].length 3, style 5 and voice 4 resolve
	 * to sounds[1][1]. Every row needs at least as many entries as row 0, and numOfStyles must be
	 * above zero.
	 */
	public final String getSoundById(int style, int voiceIndex) {
		return sounds[style % numOfStyles][voiceIndex % sounds[0].length];
	}

	private void loadSounds() {
	}

	/**
	 * Creates textures, so it must run where the graphics context is available. Only loadAllAssets
	 * calls it.
	 */
	private void loadImages() {
		FileHandle fileHandle;

		if ((fileHandle = Gdx.files.internal("items/"+id+"/icon.png")).exists()) {
			// Cuts the sheet into iconSize by iconSize cells. A 64x32 sheet with iconSize 32 gives
			// one style row of two frames. Without a file, icon stays null.
			icon =  TextureRegion.split(new Texture(fileHandle), iconSize, iconSize);
		}

		if(invalidIconTexture == null) {
			invalidIconTexture = new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("invalid"));
		}

		usableItemAnimations = new ItemAnimation[useableAnimationData.length];
		for (int i = 0; i < usableItemAnimations.length; i++) {
			try {
				usableItemAnimations[i] = new ItemAnimation(this, i, useableAnimationData[i]);
			} catch (ItemAnimation.ItemAnimationException e) {
				// A failed animation is only logged. Its slot stays null, and a later use call
				// with that slot will find no animation there.
				System.out.println( e.getMessage());
			}
		}
	}


	public final TextureRegion getAnimationFrameForUsable(Direction dir, float runTime, int style, int slot) {
		// The slot wraps over the built animations. With 3 animations, slot 4 uses animation 1.
		return usableItemAnimations[slot % getNumOfUseAnimations()].getFrame(runTime, dir, style);
	}

	/**
	 * "default" and "use" pass runTime 0, so they always show the first frame. An unrecognized
	 * action returns null.
	 */
	public final TextureRegion getAnimationFrame(String action, Direction dir, float runTime, int style, float speed) {
		if (action.equals("default")) {
			return getWalkFrame(dir, 0, style, speed);
		} else if (action.equals("walk")) {
			return getWalkFrame(dir, runTime, style, speed);
		} else if (action.equals("sprint")) {
			return getSprintFrame(dir, runTime, style, speed);
		} else if (action.equals("roll")) {
			return getRollFrame(dir, runTime, style, speed);
		} else if (action.equals("use")) {
			return getUseFrame(dir, 0, style, speed);
		} else if (action.equals("usewalk")) {
			return getUseFrame(dir, runTime, style, speed);
		} else if (action.equals("thrust")) {
			return getThrustFrame(dir, runTime, style, speed);
		}
		return null;
	}

	/**
	 * The walk sheet has four direction rows; directions with ordinal 5 and 7
	 * reuse the row before their own.
	 */
	public final TextureRegion getWalkFrame(Direction dir, float runTime, int style, float speed) {
		// Math.min(4, 8) is 4, so the ordinal is reduced modulo 4. Ordinal 6 uses row 2, and
		// ordinal 5 becomes 1 and then row 0 below.
		int direction = dir.ordinal() % Math.min(4, 8);
		if (dir.ordinal() == 5)
			direction--;
		else if (dir.ordinal() == 7)
			direction--;
		Animation animation = walkAnimation[direction][style % numOfStyles];
		// Spreads the requested speed over all frames so one loop lasts speed seconds. For
		// example, 0.2 over 4 frames gives 0.05 per frame. The Animation object is shared, so this
		// duration persists for the next caller.
		animation.setFrameDuration(speed / (animation.getKeyFrames().length));
		return (TextureRegion) animation.getKeyFrame(runTime, true);
	}

	public final TextureRegion getSprintFrame(Direction dir, float runTime, int style, float speed) {
		// Indexes rows by the full direction ordinal, so this sheet needs one row per Direction
		// value. The same holds for the roll, use and thrust getters below.
		Animation animation = sprintAnimation[dir.ordinal()][style % numOfStyles];
		animation.setFrameDuration(speed / (animation.getKeyFrames().length));
		return (TextureRegion) animation.getKeyFrame(runTime, true);
	}

	public final TextureRegion getRollFrame(Direction dir, float runTime, int style, float speed) {
		Animation animation = rollAnimation[dir.ordinal()][style % numOfStyles];
		animation.setFrameDuration(speed / (animation.getKeyFrames().length));
		return (TextureRegion) animation.getKeyFrame(runTime, true);
	}

	public final TextureRegion getUseFrame(Direction dir, float runTime, int style, float speed) {
		Animation animation = useAnimation[dir.ordinal()][style % numOfStyles];
		animation.setFrameDuration(speed / (animation.getKeyFrames().length));
		return (TextureRegion) animation.getKeyFrame(runTime, true);

	}
	
	public final TextureRegion getThrustFrame(Direction dir, float runTime, int style, float speed) {
		Animation animation = thrustAnimation[dir.ordinal()][style % numOfStyles];
		animation.setFrameDuration(speed / (animation.getKeyFrames().length));
		return (TextureRegion) animation.getKeyFrame(runTime, true);

	}

	public final TextureRegion getIconFrame(float runTime) {
		try {
			// Builds a fresh Animation on each call, with frame duration 1/n, so row 0 cycles once
			// per second. Four frames show 0.25 each. A null icon throws here and falls back to
			// the invalid icon.
			Animation animation = new Animation(1/(float)(icon[0].length), icon[0] );
			return (TextureRegion) animation.getKeyFrame(runTime, true);
		}catch(Exception e) {
			return invalidIconTexture;
		}
	}

	public final TextureRegion getIcon(int style) {
		try {
			if (icon == null)
				return invalidIconTexture;
			// Returns the first frame of the style's row. The catch also covers a style whose
			// wrapped row is missing from the sheet.
			return icon[style % numOfStyles][0];
		}catch(Exception e) {
			return invalidIconTexture;
		}
	}
	
	public static TextureRegion getInvalidIcon() {
		return invalidIconTexture;
	}


	@Override
	public final String toString() {
		return id;
	}

	public final String getDisplayName() {
		return StaticTools.UpperCaseWords(id,"_");
	}

	public final String getDescription() {
		return "";
	}


	/**
	 * Does the item match the supplied vocation; items without vocations
	 * match every vocation.
	 */
	public final boolean hasVocation(String voc) {
		// Matching is by exact key, the NamedValue name, with no case folding.
		if(vocations.size()>0)
			return vocations.containsKey(voc);

		return true;
	}

	public final String getConcatVocations() {
		// Already joined by the constructor. It is empty when the item lists no vocations.
		return concatStrVocations;
	}
	
	public final UseType getUseType() {
		return useType;
	}
	
	public final int getNumOfUseAnimations() {
		// Throws if loadImages has not run, because the array is only created there. Zero
		// animations make the modulo in the slot getters divide by zero.
		return usableItemAnimations.length;
	}
	
	public final float getUseAnimationLength(int slot) {
		return usableItemAnimations[slot % getNumOfUseAnimations()].getTotalRuntime(); 
	}
	
	public final ItemAnimation getUseAnimation(int slot) {
		return usableItemAnimations[slot % getNumOfUseAnimations()];
	}


	
	/**
	 * Loads per-item images first, which also creates the shared invalid icon, and then the tier
	 * badges.
	 */
	public static void loadAllAssets() {
		for (ItemType item : values()) {
			item.loadImages();
			item.loadSounds();
		}
		loadTiersIcon();
	}
	
	public static void loadTiersIcon() {
		FileHandle fileHandle;
		// Checks tiers 1 through 10. A missing file leaves that slot null.
		for(int i = 1; i<=10 ;i++) {
			if ((fileHandle = Gdx.files.internal("ui/tiers/tier"+i+".png")).exists()) {
				tiers[i] = new Texture(fileHandle);
			}
		}
	}
	
	public static Texture getTierIcon(int tier) {
		// Returns null for tier 0 or an unloaded tier. Values outside 0 to 10 throw an index
		// exception.
		return tiers[tier];
	}


	public static ItemType getItemTypeByItem(Item item) {
		return itemTypes.get(item.id);
	}

	public static ItemType getItemTypeById(String id) {
		// Keys are the lower-cased constant names. "gold" finds GOLD, while "GOLD" and unknown ids
		// return null.
		return itemTypes.get(id);
	}

	public static String[] getGroupsList() {
		// Sorts the shared list in place on every call, then copies it, so the returned array is
		// independent of later calls.
		Collections.sort(groupList);
		return (String[]) groupList.toArray(new String[0]);
	}
	
	public static String[] getItemsList() {
		Collections.sort(itemsList);
		return (String[]) itemsList.toArray(new String[0]);
	}

}
