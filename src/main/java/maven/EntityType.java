/*
 * Defines every kind of game entity as an enum constant. While the enum class initializes, each
 * constant loads its own JSON config (sizes, offsets, health, speed, sounds, collision boxes and
 * animation settings) from a path built from its folder and type name. A static block then indexes
 * the constants by type name and gathers the names marked hittable. At run time create looks up
 * the type named in an EntityData, builds the matching GameObject class by reflection and hands it
 * the data, the map and the type, falling back to the "default" constant on any failure. Textures
 * are loaded later by loadAnimations, and only after that can getTextureRegion return frames.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.lantalio.helmo.tools.AssetManager;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a lookup name, the GameObject subclass to build, and a folder under which
 * both its JSON config and its sprite sheets live. Several constants share one class and differ
 * only by the data loaded for their name. Every constructor reads a file through Gdx.files, so the
 * first use of this enum, even fromName, must come after the libGDX backend has been set up.
 * Otherwise the fallback read fails too, and initialization of the whole enum fails.
 */
public enum EntityType {

    /***** MISC **************/
    PLAYER("player", PlayerCharacter.class, "character/player/"),
    /**
     * Misc entries use hyphenated lookup names, so map data and config file names must spell them
     * the same way. TELEPORTER reads shared/entities/statics/teleporter.json, and DOOR_LOCKED
     * reads shared/entities/statics/door-locked.json.
     */
    TELEPORTER("teleporter", VisibilityZone.class, "statics/"),
    TELEPORT_STONE("teleport-stone", SimpleNode.class, "statics/"),
    DOOR("door", Openable.class, "statics/"),
    DOOR_LOCKED("door-locked", LockedOpenable.class, "statics/"),
    DOOR_LOCKED_KEY("door-locked-key", LockedFlagBox.class, "statics/"),
    DOOR_LOCKED_QUEST("door-locked-quest", QuestDoor.class, "statics/"),
    DOOR_LOCKED_LEVEL("door-locked-level", LevelDoor.class, "statics/"),
    DOOR_LOCKED_HOUSE("door-locked-house", HouseDoor.class, "statics/"),
    DOOR_BASIC("door-basic", BasicDoor.class, "statics/"),
    CHEST_LOCKED("chest-locked", ChestLocked.class, "statics/"),
    SIGN("sign", SignNode.class, "character/npc/"),
    BLOBBY_GRAVE("blobby-grave", BlobbyGrave.class, "character/npc/"),
    COMPUTER("computer", ToggleSwitch.class, "character/npc/"),
    WIZARD("wizard", Wizard.class, "character/npc/"),
    SPAWNER("spawner", SpawnerNode.class, "statics/"),
    HANDLE("handle", Handle.class, "statics/"),
    CHEST_ITEM("chest-item", AutoDoor.class, "statics/"),
    LIGHT("light", LightSource.class, "statics/"),
    /**
     * TOCH, TOCH2 and CANDLE build the same ZoneBase class, so any difference between them comes
     * only from the config and sprites found under their own names.
     */
    TOCH("toch", ZoneBase.class, "statics/"),
    TOCH2("toch2", ZoneBase.class, "statics/"),
    CANDLE("candle", ZoneBase.class, "statics/"),
    MINI_STONE("mini-stone", StateLabel.class, "statics/"),
    STONE_HOLE("stone-hole", StoneHole.class, "statics/"),
    USE_ROPE("use-rope", Rope.class, "statics/"),
    DUSTBIN("dustbin", EmptyNode.class, "statics/"),
    VOCATION_CHANGE("vocation-change", VocationChanger.class, "statics/"),
    /**
     * FORGE builds a ConstantTrueNode yet takes its config from the npc folder, so
     * character/npc/forge.json is read even though the class built is not Npc.
     */
    FORGE("forge", ConstantTrueNode.class, "character/npc/"),
    EXPLOSIVE("explosive", Explosive.class, "statics/"),
    /**
     * DEFAULT is the fallback of create: any type name that is unknown or fails to build is
     * replaced by this constant, looked up under "default". Its own config path,
     * shared/entities/invalid/default.json, goes through the same fallback as every other
     * constant, so if that file is missing the items default config is used.
     */
    DEFAULT("default", ConstantTrueNode.class, "invalid/"),
//    *********** MISC *****************

    /***** NPC'S **************/
    HARALD("harald", Npc.class, "character/npc/"),
    /**
     * The named NPCs here all build the same Npc class (BANKER uses BankerNpc). Which one appears
     * depends only on the type name in the map data and the matching config file under
     * character/npc/.
     */
    ORIDES("orides", Npc.class, "character/npc/"),
    RENAI("renai", Npc.class, "character/npc/"),
    MERCHANT("merchant", Npc.class, "character/npc/"),
    BANKER("banker", BankerNpc.class, "character/npc/"),
    WISHARD("wishard", Npc.class, "character/npc/"),
    HOOD("hood", Npc.class, "character/npc/"),
    /**
     * LOOT and BLOOD sit in this group but load from statics/, so their configs are
     * shared/entities/statics/loot.json and shared/entities/statics/blood.json.
     */
    LOOT("loot", ExcludedZone.class, "statics/"),
    BLOOD("blood", TransparentObstacle.class, "statics/"),

    WALL("wall", SolidNode.class, "statics/"),
    RESPAWN_LOCATION("respawn-location", ConstantTrueNode.class, "statics/"),
    POINT("point", BasicEntity.class, "statics/"),

    /**
     * Type names from here on use underscores, unlike the hyphenated misc names.
     * fromName("king_dwarf") finds KING_DWARF, while "king-dwarf" finds nothing.
     */
    KING_DWARF("king_dwarf", Npc.class, "character/npc/"),
    CAPTAIN_JORLINI_REIS("captain_jorlini_reis", ConstantTrueNode.class, "character/npc/"),
    ERRINDER("errinder", Npc.class, "character/npc/"),
    VICENT("vicent", Npc.class, "character/npc/"),
    SLONDERY("slondery", Npc.class, "character/npc/"),
    DANTE_SURVIVOR("dante_survivor", Npc.class, "character/npc/"),
    PERSEU("perseu", ConstantTrueNode.class, "character/npc/"),
    SANTA_CLAUS("santa_claus", ConstantTrueNode.class, "character/npc/"),
    RED_SAGE("red_sage", ConstantTrueNode.class, "character/npc/"),
    MAGNOS("magnos", Npc.class, "character/npc/"),
    KASLOND("kaslond", ConstantTrueNode.class, "character/npc/"),
    VOLGIR("volgir", ConstantTrueNode.class, "character/npc/"),
    VETERINO("veterino", ConstantTrueNode.class, "character/npc/"),
    FREE_MARKET("free_market", ConstantTrueNode.class, "character/npc/"),
    EXERCISE_DUMMY("exercise_dummy", ConstantTrueNode.class, "character/npc/"),
    BENKEI("benkei", ConstantTrueNode.class, "character/npc/"),
    NEPAL("nepal", ConstantTrueNode.class, "character/npc/"),
    AGNES("agnes", ConstantTrueNode.class, "character/npc/"),
    GASPAR("gaspar", ConstantTrueNode.class, "character/npc/"),
    TOMAZ("tomaz", ConstantTrueNode.class, "character/npc/"),
    THE_IMMORTAL("the_immortal", ConstantTrueNode.class, "character/npc/"),
    HARVEST_MASTER("harvest_master", ConstantTrueNode.class, "character/npc/"),
    ICE_MAN("ice_man", ConstantTrueNode.class, "character/npc/"),
    JUDGE("judge", ConstantTrueNode.class, "character/npc/"),
    COLOMBO("colombo", ConstantTrueNode.class, "character/npc/"),
//    ***************** NPC'S ***************


    /***** MOBS **************/
    SLIME("slime", Mob.class, "character/mob/elemental/"),
    /**
     * Every mob builds the same Mob class, so stats such as maxHealth, speed, experience, charm
     * and hittable come only from the per-name JSON. For example, this entry reads
     * shared/entities/character/mob/elemental/mutated_slime.json.
     */
    MUTATED_SLIME("mutated_slime", Mob.class, "character/mob/elemental/"),
    BLUE_SLIME("blue_slime", Mob.class, "character/mob/elemental/"),
    SLIME_CROWN("slime_crown", Mob.class, "character/mob/elemental/"),
    BLACK_SLIME("black_slime", Mob.class, "character/mob/elemental/"),
    ANCIENT_SLIME("ancient_slime", Mob.class, "character/mob/elemental/"),
    POWERED_SLIME("powered_slime", Mob.class, "character/mob/elemental/"),
    RAT("rat", Mob.class, "character/mob/rodents/"),
    CORVO("corvo", Mob.class, "character/mob/birds/"),
    GOBLIN("goblin", Mob.class, "character/mob/humanoids/"),
    ROT_WORM("rot_worm", Mob.class, "character/mob/monsters/"),
    CURSED_BOOK("cursed_book", Mob.class, "character/mob/monsters/"),
    CURSED_FIRE_BOOK("cursed_fire_book", Mob.class, "character/mob/monsters/"),
    CURSED_ICE_BOOK("cursed_ice_book", Mob.class, "character/mob/monsters/"),
    CURSED_EARTH_BOOK("cursed_earth_book", Mob.class, "character/mob/monsters/"),
    CURSED_ENERGY_BOOK("cursed_energy_book", Mob.class, "character/mob/monsters/"),
    CURSED_DEATH_BOOK("cursed_death_book", Mob.class, "character/mob/monsters/"),
    CURSED_HAND("cursed_hand", Mob.class, "character/mob/monsters/"),
    CURSED_BRAIN("cursed_brain", Mob.class, "character/mob/monsters/"),
    GOBLIN_ARCHER("goblin_archer", Mob.class, "character/mob/humanoids/"),
    GOBLIN_GUARD("goblin_guard", Mob.class, "character/mob/humanoids/"),
    MINOTAUR("minotaur", Mob.class, "character/mob/humanoids/"),
    MINOTAUR_MAGE("minotaur_mage", Mob.class, "character/mob/humanoids/"),
    MUTATED_RAT("mutated_rat", Mob.class, "character/mob/rodents/"),
    ZOMBIE("zombie", Mob.class, "character/mob/humanoids/"),
    GHOST_SKULL("ghost_skull", Mob.class, "character/mob/ghosts/"),
    SKELETON("skeleton", Mob.class, "character/mob/skeletons/"),
    TROLL("troll", Mob.class, "character/mob/humanoids/"),
    ORC("orc", Mob.class, "character/mob/humanoids/"),
    ORC_SHAMAN("orc_shaman", Mob.class, "character/mob/humanoids/"),
    ORC_GUARD("orc_guard", Mob.class, "character/mob/humanoids/"),
    GHOST("ghost", Mob.class, "character/mob/humanoids/"),
    VAMPIRE("vampire", Mob.class, "character/mob/vampires/"),
    SIR_VAMPIRE("sir_vampire", Mob.class, "character/mob/vampires/"),
    TARANTULA("tarantula", Mob.class, "character/mob/arachnids/"),
    DEMON_SKELETON("demon_skeleton", Mob.class, "character/mob/skeletons/"),
    DRAGON_LORD("dragon_lord", Mob.class, "character/mob/dragons/"),
    MONK("monk", Mob.class, "character/mob/humanoids/"),
    CANDELABRA("candelabra", Mob.class, "character/mob/elemental/"),
    DEMON("demon", Mob.class, "character/mob/demons/"),
    INFERNAL_DEMON("infernal_demon", Mob.class, "character/mob/demons/"),
    HIDEOSFACE("hideosface", Mob.class, "character/mob/demons/"),
    ESGANED_DEMON("esganed_demon", Mob.class, "character/mob/demons/"),
    STORM_DRAGON("storm_dragon", Mob.class, "character/mob/dragons/"),
    HYDRA("hydra", Mob.class, "character/mob/dragons/"),
    ALBINO_DRAGON("albino_dragon", Mob.class, "character/mob/dragons/"),
    DARK_REAPER("dark_reaper", Mob.class, "character/mob/undeads/"),
    TORTURED_ZOMBIE("tortured_zombie", Mob.class, "character/mob/undeads/"),
    UNDEAD_DRAGON("undead_dragon", Mob.class, "character/mob/undeads/"),
    UNDEAD_DRAGON_LORD("undead_dragon_lord", Mob.class, "character/mob/undeads/"),
    UNDEAD_STORM_DRAGON("undead_storm_dragon", Mob.class, "character/mob/undeads/"),
    UNDEAD_BUTTERFLY("undead_butterfly", Mob.class, "character/mob/undeads/"),
    UNDEAD_WARRIOR("undead_warrior", Mob.class, "character/mob/undeads/"),
    UNDEAD_GLADIATOR("undead_gladiator", Mob.class, "character/mob/undeads/"),
    UNDEAD_GUARDIAN("undead_guardian", Mob.class, "character/mob/undeads/"),
    UNDEAD_MEDUSA("undead_medusa", Mob.class, "character/mob/undeads/"),
    UNDEAD_HAND("undead_hand", Mob.class, "character/mob/undeads/"),
    ELITE_UNDEAD_WARRIOR("elite_undead_warrior", Mob.class, "character/mob/undeads/"),
    DWARF("dwarf", Mob.class, "character/mob/humanoids/"),
    DWARF_ARMORED("dwarf_armored", Mob.class, "character/mob/humanoids/"),
    CAVE_OCTOPUS("cave_octopus", Mob.class, "character/mob/elemental/"),
    CRYSTAL_TURTLE("crystal_turtle", Mob.class, "character/mob/elemental/"),
    DRILL_MACHINE("drill_machine", Mob.class, "character/mob/elemental/"),
    STONE_GOLEN("stone_golen", Mob.class, "character/mob/elemental/"),
    THUNDER_SABERZ("thunder_saberz", Mob.class, "character/mob/elemental/"),
    MINOTAUR_ARCHER("minotaur_archer", Mob.class, "character/mob/humanoids/"),
    PLAGUE_SABERZ("plague_saberz", Mob.class, "character/mob/elemental/"),
    TROLL_FROST("troll_frost", Mob.class, "character/mob/humanoids/"),
    ICE_SKELETON("ice_skeleton", Mob.class, "character/mob/skeletons/"),
    BLOOD_FROST("blood_frost", Mob.class, "character/mob/vampires/"),
    FROST_DRAGON("frost_dragon", Mob.class, "character/mob/dragons/"),
    FROST_DEMON("frost_demon", Mob.class, "character/mob/demons/"),
    POWERED_DEMON("powered_demon", Mob.class, "character/mob/demons/"),
    ICE_SPIDER("ice_spider", Mob.class, "character/mob/arachnids/"),
    POWERED_SPIDER("powered_spider", Mob.class, "character/mob/arachnids/"),
    ICE_STONE_GOLEN("ice_stone_golen", Mob.class, "character/mob/elemental/"),
    ICE_MUTATED_RAT("ice_mutated_rat", Mob.class, "character/mob/rodents/"),
    SABERZ("saberz", Mob.class, "character/mob/canideos/"),
    WINTER_WOLF("winter_wolf", Mob.class, "character/mob/canideos/"),
    GLACIER_WARRIOR("glacier_warrior", Mob.class, "character/mob/humanoids/"),
    ENERGY_WIZARD("energy_wizard", Mob.class, "character/mob/humanoids/"),
    THE_WITCH("the_witch", Mob.class, "character/mob/humanoids/"),
    DARK_MONK("dark_monk", Mob.class, "character/mob/humanoids/"),
    BLACK_ASSASSIN("black_assassin", Mob.class, "character/mob/humanoids/"),
    NOMAD("nomad", Mob.class, "character/mob/humanoids/"),
    NECROMANCER("necromancer", Mob.class, "character/mob/humanoids/"),
    MUMMY("mummy", Mob.class, "character/mob/humanoids/"),
    ROTTING_MUMMY("rotting_mummy", Mob.class, "character/mob/humanoids/"),
    THE_ICE_WITCH("the_ice_witch", Mob.class, "character/mob/humanoids/"),
    FALCON_WARRIOR("falcon_warrior", Mob.class, "character/mob/humanoids/"),
    FALCON_ARCHER("falcon_archer", Mob.class, "character/mob/humanoids/"),
    BLACK_TORTURER("black_torturer", Mob.class, "character/mob/humanoids/"),
    SPIDER("spider", Mob.class, "character/mob/arachnids/"),
    BABY_DRAGON("baby_dragon", Mob.class, "character/mob/dragons/"),
    DRAGON("dragon", Mob.class, "character/mob/dragons/"),
    CRAB("crab", Mob.class, "character/mob/crustaceans/"),
    GIANT_COCKLE("giant_cockle", Mob.class, "character/mob/crustaceans/"),
    SUPREME_GIANT_COCKLE("supreme_giant_cockle", Mob.class, "character/mob/crustaceans/"),
    DESERT_SCORPION("desert_scorpion", Mob.class, "character/mob/reptile/"),
    DESERT_SNAKE("desert_snake", Mob.class, "character/mob/reptile/"),
    EARTH_SNAKE("earth_snake", Mob.class, "character/mob/reptile/"),
    MEDUSA("medusa", Mob.class, "character/mob/reptile/"),
    SERPENT_SPAWN("serpent_spawn", Mob.class, "character/mob/reptile/"),
    ANCIENT_SCORPION("ancient_scorpion", Mob.class, "character/mob/reptile/"),
    IMPERATOR_SCORPION("imperator_scorpion", Mob.class, "character/mob/reptile/"),
    BUTTERFLY("butterfly", Mob.class, "character/mob/insects/"),
    SCARAB("scarab", Mob.class, "character/mob/insects/"),
    ANCIENT_SCARAB("ancient_scarab", Mob.class, "character/mob/insects/"),
    WASP("wasp", Mob.class, "character/mob/insects/"),
    PEIXE("peixe", Mob.class, "character/mob/aquatics/"),
    BLUE_DJINN("blue_djinn", Mob.class, "character/mob/magics/"),
    GREEN_DJINN("green_djinn", Mob.class, "character/mob/magics/"),
    WOLF("wolf", Mob.class, "character/mob/canideos/"),
    BLACK_WOLF("black_wolf", Mob.class, "character/mob/canideos/"),
    GOBLIN_RIDER("goblin_rider", Mob.class, "character/mob/canideos/"),
    BEAR("bear", Mob.class, "character/mob/bears/"),
    FROST_SOUL("frost_soul", Mob.class, "character/mob/elemental/"),
    FROST_BABY_DRAGON("frost_baby_dragon", Mob.class, "character/mob/dragons/"),
    YETI("yeti", Mob.class, "character/mob/giants/"),
    SNOWBEAST("snowbeast", Mob.class, "character/mob/giants/"),
    GLACIAL_GIANT("glacial_giant", Mob.class, "character/mob/giants/"),
    CYCLOP("cyclop", Mob.class, "character/mob/giants/"),
    BEHEBULL("behebull", Mob.class, "character/mob/giants/"),
    STONE_REFINE("stone_refine", Mob.class, "character/mob/reptile/"),
    TROLL_SWAMP("troll_swamp", Mob.class, "character/mob/monsters/"),
///////////////////////////     BOSSES ///////////////////////////
    NIGHT_MARE("night_mare", Mob.class, "character/mob/boses/"),
    NIGHT_MARE_HAND("night_mare_hand", Mob.class, "character/mob/boses/"),
    SOUL_DEVOURER("soul_devourer", Mob.class, "character/mob/boses/"),
    /**
     * KING_SLIME is listed with the bosses, but its folder is elemental/, so its config and sheets
     * are looked up beside the other slimes.
     */
    KING_SLIME("king_slime", Mob.class, "character/mob/elemental/"),
    ICE_MASTER("ice_master", Mob.class, "character/mob/boses/"),
    FIRE_MASTER("fire_master", Mob.class, "character/mob/boses/"),
    GOTHAN("gothan", Mob.class, "character/mob/boses/"),
    MYSTIC_ESGANED("mystic_esganed", Mob.class, "character/mob/boses/"),
    FURMEROS("furmeros", Mob.class, "character/mob/boses/"),
    HATER_BOOK("hater_book", Mob.class, "character/mob/boses/"),
    INFERNAL_BOOK("infernal_book", Mob.class, "character/mob/boses/"),
    /**
     * The constant name and the lookup name differ here. Map data must say "malignant_book" to get
     * MALIGNAT_BOOK, and its config file is malignant_book.json.
     */
    MALIGNAT_BOOK("malignant_book", Mob.class, "character/mob/boses/"),
    WICKED_BOOK("wicked_book", Mob.class, "character/mob/boses/"),
    AMENHOTEP("amenhotep", Mob.class, "character/mob/boses/"),
    GRAND_MASTER_FALCON("grand_master_falcon", Mob.class, "character/mob/boses/"),
    /**
     * Found under "ancient_giant_cockle". Neither lookup nor loading ever uses the constant's own
     * spelling.
     */
    ANSIENT_GIANT_COCKLE("ancient_giant_cockle", Mob.class, "character/mob/boses/"),
    THE_CURSED_PUMPKIN("the_cursed_pumpkin", Mob.class, "character/mob/boses/"),
    PUTRIFIED_DRAGON("putrified_dragon", Mob.class, "character/mob/boses/"),
    PUTRIFIED_HAND("putrified_hand", Mob.class, "character/mob/boses/"),
    PUTRIFIED_DEMON("putrified_demon", Mob.class, "character/mob/boses/"),
    PUTRIFIED_GLADIATOR("putrified_gladiator", Mob.class, "character/mob/boses/"),
    LORD_PUNISH("lord_punish", Mob.class, "character/mob/boses/"),
    ESGANED_TORTURER("esganed_torturer", Mob.class, "character/mob/boses/"),

    /**
     * From here on most entries are items built as ItemEntity, where the folder only decides where
     * config and sprites live. BASIC_QUIVER reads shared/entities/items/quivers/basic_quiver.json,
     * and its sheets sit under entities/items/quivers/basic_quiver/.
     */
    BASIC_QUIVER("basic_quiver", ItemEntity.class, "items/quivers/"),
    STEEL_QUIVER("steel_quiver", ItemEntity.class, "items/quivers/"),
    THUNDER_QUIVER("thunder_quiver", ItemEntity.class, "items/quivers/"),
    CORRUPTION_QUIVER("corruption_quiver", ItemEntity.class, "items/quivers/"),
    CRYSTALLINE_QUIVER("crystalline_quiver", ItemEntity.class, "items/quivers/"),
    CURSED_QUIVER("cursed_quiver", ItemEntity.class, "items/quivers/"),
    FALCON_QUIVER("falcon_quiver", ItemEntity.class, "items/quivers/"),
    BASIC_BOW("basic_bow", ItemEntity.class, "items/weapons/bows/"),
    LINEN_BOW("linen_bow", ItemEntity.class, "items/weapons/bows/"),
    STEEL_BOW("steel_bow", ItemEntity.class, "items/weapons/bows/"),
    /**
     * BASIC_CROSS_BOW is looked up and loaded as "basic_crossbow", without the extra underscore of
     * the constant name.
     */
    BASIC_CROSS_BOW("basic_crossbow", ItemEntity.class, "items/weapons/bows/"),
    CORRUPTION_BOW("corruption_bow", ItemEntity.class, "items/weapons/bows/"),
    CORRUPTION_CROSSBOW("corruption_crossbow", ItemEntity.class, "items/weapons/bows/"),
    THUNDER_BOW("thunder_bow", ItemEntity.class, "items/weapons/bows/"),
    THUNDER_CROSSBOW("thunder_crossbow", ItemEntity.class, "items/weapons/bows/"),
    FLAWED_BOW("flawed_bow", ItemEntity.class, "items/weapons/bows/"),
    DRAGON_SLAYER_CROSSBOW("dragon_slayer_crossbow", ItemEntity.class, "items/weapons/bows/"),
    DRAGON_SLAYER_BOW("dragon_slayer_bow", ItemEntity.class, "items/weapons/bows/"),
    MYSTIC_GLACIER_CROSSBOW("mystic_glacier_crossbow", ItemEntity.class, "items/weapons/bows/"),
    MYSTIC_GLACIER_BOW("mystic_glacier_bow", ItemEntity.class, "items/weapons/bows/"),
    ARBALEST_CROSSBOW("arbalest_crossbow", ItemEntity.class, "items/weapons/bows/"),
    STEEL_CROSSBOW("steel_crossbow", ItemEntity.class, "items/weapons/bows/"),
    LEGENDARY_CROSSBOW("legendary_crossbow", ItemEntity.class, "items/weapons/bows/"),
    LEGENDARY_BOW("legendary_bow", ItemEntity.class, "items/weapons/bows/"),
    PRISMATIC_BOW("prismatic_bow", ItemEntity.class, "items/weapons/bows/"),
    FORGED_CROSSBOW("forged_crossbow", ItemEntity.class, "items/weapons/bows/"),
    ROYAL_CROSSBOW("royal_crossbow", ItemEntity.class, "items/weapons/bows/"),
    CURSED_BOW("cursed_bow", ItemEntity.class, "items/weapons/bows/"),
    CURSED_CROSSBOW("cursed_crossbow", ItemEntity.class, "items/weapons/bows/"),
    FALCON_BOW("falcon_bow", ItemEntity.class, "items/weapons/bows/"),
    SANGUINE_CROSSBOW("sanguine_crossbow", ItemEntity.class, "items/weapons/bows/"),
    SANGUINE_BOW("sanguine_bow", ItemEntity.class, "items/weapons/bows/"),
    BASIC_ARROW("basic_arrow", ItemEntity.class, "items/weapons/bullets/"),
    BASIC_BOLT("basic_bolt", ItemEntity.class, "items/weapons/bullets/"),
    POISON_ARROW("poison_arrow", ItemEntity.class, "items/weapons/bullets/"),
    POISON_BOLT("poison_bolt", ItemEntity.class, "items/weapons/bullets/"),
    DRAGON_SCALE_ARROW("dragon_scale_arrow", ItemEntity.class, "items/weapons/bullets/"),
    DRAGON_SCALE_BOLT("dragon_scale_bolt", ItemEntity.class, "items/weapons/bullets/"),
    ENERGIZED_ARROW("energized_arrow", ItemEntity.class, "items/weapons/bullets/"),
    ENERGIZED_BOLT("energized_bolt", ItemEntity.class, "items/weapons/bullets/"),
    FROZEN_ARROW("frozen_arrow", ItemEntity.class, "items/weapons/bullets/"),
    FROZEN_BOLT("frozen_bolt", ItemEntity.class, "items/weapons/bullets/"),
    CRYSTALLINE_PRIME_BOLT("crystalline_prime_bolt", ItemEntity.class, "items/weapons/bullets/"),
    BURST_ARROW("burst_arrow", ItemEntity.class, "items/weapons/bullets/"),
    HOLY_ARROW("holy_arrow", ItemEntity.class, "items/weapons/bullets/"),
    SPECTRAL_BOLT("spectral_bolt", ItemEntity.class, "items/weapons/bullets/"),
    INFERNAL_BOLT("infernal_bolt", ItemEntity.class, "items/weapons/bullets/"),
    DIAMOND_ARROW("diamond_arrow", ItemEntity.class, "items/weapons/bullets/"),
    SPEAR("spear", ItemEntity.class, "items/weapons/throwings/"),
    ROYAL_SPEAR("royal_spear", ItemEntity.class, "items/weapons/throwings/"),
    ENCHANTED_SPEAR("enchanted_spear", ItemEntity.class, "items/weapons/throwings/"),
    STAR("star", ItemEntity.class, "items/weapons/throwings/"),
    VIPER_STAR("viper_star", ItemEntity.class, "items/weapons/throwings/"),
    ASSASSIN_STAR("assassin_star", ItemEntity.class, "items/weapons/throwings/"),
    ROYAL_STAR("royal_star", ItemEntity.class, "items/weapons/throwings/"),
    LEAF_STAR("leaf_star", ItemEntity.class, "items/weapons/throwings/"),
    GOLD("gold", ItemEntity.class, "items/objects/"),
    GOBLIN_KEY("goblin_key", ItemEntity.class, "items/objects/"),
    MINO_KEY("mino_key", ItemEntity.class, "items/objects/"),
    SLIME_KEY("slime_key", ItemEntity.class, "items/objects/"),
    DRAGON_KEY("dragon_key", ItemEntity.class, "items/objects/"),
    VAMP_KEY("vamp_key", ItemEntity.class, "items/objects/"),
    SCROLL_BUFF_EXP("scroll_buff_exp", ItemEntity.class, "items/objects/"),
    SCROLL_LOOT("scroll_loot", ItemEntity.class, "items/objects/"),
    POTION_BOOST_SKILL("potion_boost_skill", ItemEntity.class, "items/objects/"),
    SCROLL_HC_100("scroll_hc_100", ItemEntity.class, "items/objects/"),
    DOLL("doll", ItemEntity.class, "items/objects/"),
    SANTA_DOLL("santa_doll", ItemEntity.class, "items/objects/"),
    CANDY("candy", ItemEntity.class, "items/objects/"),
    SCROLL_TEMPLE("scroll_temple", ItemEntity.class, "items/objects/"),
    SCROLL_OF_RUNES("scroll_of_runes", ItemEntity.class, "items/objects/"),
    SCROLL_RESET_RUNES("scroll_reset_runes", ItemEntity.class, "items/objects/"),
    SCROLL_TRANSFER("scroll_transfer", ItemEntity.class, "items/objects/"),
    BLANK_RUNE("blank_rune", ItemEntity.class, "items/objects/"),
    DIE("die", ItemEntity.class, "items/objects/"),
    GREEN_BOOK("green_book", ItemEntity.class, "items/objects/"),
    RED_BOOK("red_book", ItemEntity.class, "items/objects/"),
    PURPLE_BOOK("purple_book", ItemEntity.class, "items/objects/"),
    BLUE_BOOK("blue_book", ItemEntity.class, "items/objects/"),
    GRAY_BOOK("gray_book", ItemEntity.class, "items/objects/"),
    ICE_CUBE("ice_cube", ItemEntity.class, "items/objects/"),
    SLIME_FLOOR("slime_floor", ItemEntity.class, "items/objects/"),
    DARK_FLOOR("dark_floor", ItemEntity.class, "items/objects/"),
    GOLD_FLOOR("gold_floor", ItemEntity.class, "items/objects/"),
    BROOM("broom", ItemEntity.class, "items/objects/"),
    PUMPKIN("pumpkin", ItemEntity.class, "items/objects/"),
    HANGER_PLATINUM("hanger_platinum", ItemEntity.class, "items/objects/"),
    HANGER_GHOST_SKELETON("hanger_ghost_skeleton", ItemEntity.class, "items/objects/"),
    BLACK_PEARL("black_pearl", ItemEntity.class, "items/objects/"),
    WHITE_PEARL("white_pearl", ItemEntity.class, "items/objects/"),
    MOONSUN("moonsun", ItemEntity.class, "items/objects/"),
    WARRIOR_SKULL("warrior_skull", ItemEntity.class, "items/objects/"),
    ROTTEN_DRAGON_PAW("rotten_dragon_paw", ItemEntity.class, "items/objects/"),
    NAILED_HAND("nailed_hand", ItemEntity.class, "items/objects/"),
    CURSED_FINGERS("cursed_fingers", ItemEntity.class, "items/objects/"),
    BREAST_CLIP("breast_clip", ItemEntity.class, "items/objects/"),
    REAPERS_HOOD("reapers_hood", ItemEntity.class, "items/objects/"),
    BAGPACK("bagpack", ItemEntity.class, "items/bags/"),
    RED_BAGPACK("red_bagpack", ItemEntity.class, "items/bags/"),
    GRAY_BAGPACK("gray_bagpack", ItemEntity.class, "items/bags/"),
    YELLOW_BAGPACK("yellow_bagpack", ItemEntity.class, "items/bags/"),
    ORANGE_BAGPACK("orange_bagpack", ItemEntity.class, "items/bags/"),
    GREEN_BAGPACK("green_bagpack", ItemEntity.class, "items/bags/"),
    PURPLE_BAGPACK("purple_bagpack", ItemEntity.class, "items/bags/"),
    STYLE_BAGPACK("style_bagpack", ItemEntity.class, "items/bags/"),
    EASTER_BAGPACK("easter_bagpack", ItemEntity.class, "items/bags/"),
    DARK_BAGPACK("dark_bagpack", ItemEntity.class, "items/bags/"),
    DEMON_BAGPACK("demon_bagpack", ItemEntity.class, "items/bags/"),
    CORRUPTION_BAGPACK("corruption_bagpack", ItemEntity.class, "items/bags/"),
    FALCON_BAGPACK("falcon_bagpack", ItemEntity.class, "items/bags/"),
    WOLF_BAGPACK("wolf_bagpack", ItemEntity.class, "items/bags/"),
    JEWELLED_BAGPACK("jewelled_bagpack", ItemEntity.class, "items/bags/"),
    SANGUINE_BAGPACK("sanguine_bagpack", ItemEntity.class, "items/bags/"),
    WORM_TOOTH("worm_tooth", ItemEntity.class, "items/remains/"),
    WORM_REST("worm_rest", ItemEntity.class, "items/remains/"),
    SOUL_ESSENCE("soul_essence", ItemEntity.class, "items/remains/"),
    HUMAN_SKULL("human_skull", ItemEntity.class, "items/remains/"),
    HUMAN_BONE("human_bone", ItemEntity.class, "items/remains/"),
    EARTHWORM("earthworm", ItemEntity.class, "items/remains/"),
    CROW_FEATHER("crow_feather", ItemEntity.class, "items/remains/"),
    CROW_BEAK("crow_beak", ItemEntity.class, "items/remains/"),
    DRAGON_SCALE("dragon_scale", ItemEntity.class, "items/remains/"),
    DRAGON_HORN("dragon_horn", ItemEntity.class, "items/remains/"),
    ALBINO_DRAGON_SCALE("albino_dragon_scale", ItemEntity.class, "items/remains/"),
    SLIME_KING_CROWN("slime_king_crown", ItemEntity.class, "items/remains/"),
    BEAR_PAW("bear_paw", ItemEntity.class, "items/remains/"),
    BEAR_SCALP("bear_scalp", ItemEntity.class, "items/remains/"),
    MINOTAUR_PAW("minotaur_paw", ItemEntity.class, "items/remains/"),
    MINOTAUR_HORN("minotaur_horn", ItemEntity.class, "items/remains/"),
    HONEY_COMB("honey_comb", ItemEntity.class, "items/remains/"),
    CRYSTAL_TORTOISESHELL("crystal_tortoiseshell", ItemEntity.class, "items/remains/"),
    MINOTAUR_LEATHER("minotaur_leather", ItemEntity.class, "items/remains/"),
    CANDLE_REST("candle_rest", ItemEntity.class, "items/remains/"),
    DEMON_HEART("demon_heart", ItemEntity.class, "items/remains/"),
    DUST("dust", ItemEntity.class, "items/remains/"),
    POSSESSED_CRYSTAL("possessed_crystal", ItemEntity.class, "items/precious_stones/"),
    EARTH_CRYSTAL("earth_crystal", ItemEntity.class, "items/precious_stones/"),
    SHOVEL("shovel", ItemEntity.class, "items/tools/"),
    ROPE("rope", ItemEntity.class, "items/tools/"),
    PICK("pick", ItemEntity.class, "items/tools/"),
    FISHING_ROD("fishing_rod", ItemEntity.class, "items/tools/"),
    VIAL("vial", ItemEntity.class, "items/tools/"),
    BLOOD_VIAL("blood_vial", ItemEntity.class, "items/tools/"),
    SMALL_MANA_POTION("small_mana_potion", ItemEntity.class, "items/potions/"),
    SMALL_HEALTH_POTION("small_health_potion", ItemEntity.class, "items/potions/"),
    MANA_POTION("mana_potion", ItemEntity.class, "items/potions/"),
    HEALTH_POTION("health_potion", ItemEntity.class, "items/potions/"),
    STRONG_MANA_POTION("strong_mana_potion", ItemEntity.class, "items/potions/"),
    STRONG_HEALTH_POTION("strong_health_potion", ItemEntity.class, "items/potions/"),
    GREAT_MANA_POTION("great_mana_potion", ItemEntity.class, "items/potions/"),
    GREAT_HEALTH_POTION("great_health_potion", ItemEntity.class, "items/potions/"),
    GREAT_SPIRIT_POTION("great_spirit_potion", ItemEntity.class, "items/potions/"),
    ULTIMATE_SPIRIT_POTION("ultimate_spirit_potion", ItemEntity.class, "items/potions/"),
    ULTIMATE_HEALTH_POTION("ultimate_health_potion", ItemEntity.class, "items/potions/"),
    ULTIMATE_MANA_POTION("ultimate_mana_potion", ItemEntity.class, "items/potions/"),
    SUPREME_HEALTH_POTION("supreme_health_potion", ItemEntity.class, "items/potions/"),
    SUPREME_MANA_POTION("supreme_mana_potion", ItemEntity.class, "items/potions/"),
    THIGH("thigh", ItemEntity.class, "items/foods/"),
    FISH("fish", ItemEntity.class, "items/foods/"),
    MOSSABICUS_FISH("mossabicus_fish", ItemEntity.class, "items/foods/"),
    ZILLII_FISH("zillii_fish", ItemEntity.class, "items/foods/"),
    BASIC_HELMO("basic_helmo", ItemEntity.class, "items/helmos/"),
    MINOTAUR_MAGE_HAT("minotaur_mage_hat", ItemEntity.class, "items/helmos/"),
    SKULL_HELMET("skull_helmet", ItemEntity.class, "items/helmos/"),
    STEEL_HELMET("steel_helmet", ItemEntity.class, "items/helmos/"),
    MINOTAUR_HELMET("minotaur_helmet", ItemEntity.class, "items/helmos/"),
    LINEN_HAT("linen_hat", ItemEntity.class, "items/helmos/"),
    DRAGON_HAT("dragon_hat", ItemEntity.class, "items/helmos/"),
    ROYAL_HELMET("royal_helmet", ItemEntity.class, "items/helmos/"),
    CORRUPTION_HELMET("corruption_helmet", ItemEntity.class, "items/helmos/"),
    NOBLE_MAGIC_HAT("noble_magic_hat", ItemEntity.class, "items/helmos/"),
    DRAGON_HELMET("dragon_helmet", ItemEntity.class, "items/helmos/"),
    THUNDER_HELMET("thunder_helmet", ItemEntity.class, "items/helmos/"),
    DRAGON_SLAYER_HELMET("dragon_slayer_helmet", ItemEntity.class, "items/helmos/"),
    VAMP_HAT("vamp_hat", ItemEntity.class, "items/helmos/"),
    DEMON_HELMET("demon_helmet", ItemEntity.class, "items/helmos/"),
    GREEN_HAT("green_hat", ItemEntity.class, "items/helmos/"),
    /**
     * CRYSTALLINE__HAT, with its double underscore, is found under "crystalline_hat", and its
     * files use that name.
     */
    CRYSTALLINE__HAT("crystalline_hat", ItemEntity.class, "items/helmos/"),
    CRYSTALLINE_HELMET("crystalline_helmet", ItemEntity.class, "items/helmos/"),
    CRYSTALLINE_COIF("crystalline_coif", ItemEntity.class, "items/helmos/"),
    CENTERED_HAT("centered_hat", ItemEntity.class, "items/helmos/"),
    REPRESSIVE_MASK("repressive_mask", ItemEntity.class, "items/helmos/"),
    HOLY_HELMET("holy_helmet", ItemEntity.class, "items/helmos/"),
    LEGION_HELMET("legion_helmet", ItemEntity.class, "items/helmos/"),
    CURSED_MAGE_HAT("cursed_mage_hat", ItemEntity.class, "items/helmos/"),
    CURSED_HEALER_HAT("cursed_healer_hat", ItemEntity.class, "items/helmos/"),
    CURSED_WARRIOR_HELMET("cursed_warrior_helmet", ItemEntity.class, "items/helmos/"),
    CURSED_ARCHER_HELMET("cursed_archer_helmet", ItemEntity.class, "items/helmos/"),
    TERRA_HOOD("terra_hood", ItemEntity.class, "items/helmos/"),
    FALCON_COIF("falcon_coif", ItemEntity.class, "items/helmos/"),
    FURMEROS_HAT("furmeros_hat", ItemEntity.class, "items/helmos/"),
    FALCON_CROWN("falcon_crown", ItemEntity.class, "items/helmos/"),
    PRISMATIC_HELMET("prismatic_helmet", ItemEntity.class, "items/helmos/"),
    FEAR_HELMET("fear_helmet", ItemEntity.class, "items/helmos/"),
    AGONY_HELMET("agony_helmet", ItemEntity.class, "items/helmos/"),
    DREAD_HELMET("dread_helmet", ItemEntity.class, "items/helmos/"),
    ANGUISH_HELMET("anguish_helmet", ItemEntity.class, "items/helmos/"),
    SANTA_HAT("santa_hat", ItemEntity.class, "items/helmos/"),
    BASIC_SHIELD("basic_shield", ItemEntity.class, "items/shields/"),
    BONE_SHIELD("bone_shield", ItemEntity.class, "items/shields/"),
    MINOTAUR_SHIELD("minotaur_shield", ItemEntity.class, "items/shields/"),
    STEEL_SHIELD("steel_shield", ItemEntity.class, "items/shields/"),
    ROYAL_SHIELD("royal_shield", ItemEntity.class, "items/shields/"),
    DRAGON_SCALE_SHIELD("dragon_scale_shield", ItemEntity.class, "items/shields/"),
    CORRUPTION_SHIELD("corruption_shield", ItemEntity.class, "items/shields/"),
    DRAGON_SLAYER_SHIELD("dragon_slayer_shield", ItemEntity.class, "items/shields/"),
    VAMP_SHIELD("vamp_shield", ItemEntity.class, "items/shields/"),
    MYSTIC_GLACIER_SHIELD("mystic_glacier_shield", ItemEntity.class, "items/shields/"),
    CRYSTALLINE_SHIELD("crystalline_shield", ItemEntity.class, "items/shields/"),
    DRAGON_SHIELD("dragon_shield", ItemEntity.class, "items/shields/"),
    DWARF_SHIELD("dwarf_shield", ItemEntity.class, "items/shields/"),
    DEMON_SHIELD("demon_shield", ItemEntity.class, "items/shields/"),
    FALCON_SHIELD("falcon_shield", ItemEntity.class, "items/shields/"),
    CURSED_SHIELD("cursed_shield", ItemEntity.class, "items/shields/"),
    FALCON_ESCUTCHEON("falcon_escutcheon", ItemEntity.class, "items/shields/"),
    MASTER_SHIELD("master_shield", ItemEntity.class, "items/shields/"),
    /**
     * SOUL_BOOK and the other books in this run load from items/shields/, so they share that
     * folder with the shields for both config and textures.
     */
    SOUL_BOOK("soul_book", ItemEntity.class, "items/shields/"),
    CORRUPTION_BOOK("corruption_book", ItemEntity.class, "items/shields/"),
    NOBLE_MAGIC_BOOK("noble_magic_book", ItemEntity.class, "items/shields/"),
    MYSTIC_GLACIER_BOOK("mystic_glacier_book", ItemEntity.class, "items/shields/"),
    MYSTERIES_BOOK("mysteries_book", ItemEntity.class, "items/shields/"),
    CONTROL_BOOK("control_book", ItemEntity.class, "items/shields/"),
    CRYSTALLINE_BOOK("crystalline_book", ItemEntity.class, "items/shields/"),
    CURSED_SPELLBOOK("cursed_spellbook", ItemEntity.class, "items/shields/"),
    CURSED_SHOULDER("cursed_shoulder", ItemEntity.class, "items/shields/"),
    UMBRAL_SPELLBOOK("umbral_spellbook", ItemEntity.class, "items/shields/"),
    SHIRT_BASIC("shirt_basic", ItemEntity.class, "items/armors/"),
    MINOTAUR_MAGE_ROBE("minotaur_mage_robe", ItemEntity.class, "items/armors/"),
    BONE_ARMOR("bone_armor", ItemEntity.class, "items/armors/"),
    MINOTAUR_ARMOR("minotaur_armor", ItemEntity.class, "items/armors/"),
    LINEN_ARMOR("linen_armor", ItemEntity.class, "items/armors/"),
    STEEL_ARMOR("steel_armor", ItemEntity.class, "items/armors/"),
    ROYAL_ARMOR("royal_armor", ItemEntity.class, "items/armors/"),
    DRAGON_SCALE_ARMOR("dragon_scale_armor", ItemEntity.class, "items/armors/"),
    CORRUPTION_ARMOR("corruption_armor", ItemEntity.class, "items/armors/"),
    NOBLE_MAGIC_ROBE("noble_magic_robe", ItemEntity.class, "items/armors/"),
    THUNDER_CAPE("thunder_cape", ItemEntity.class, "items/armors/"),
    DRAGON_ARMOR("dragon_armor", ItemEntity.class, "items/armors/"),
    DRAGON_SLAYER_ARMOR("dragon_slayer_armor", ItemEntity.class, "items/armors/"),
    VAMP_CAPE("vamp_cape", ItemEntity.class, "items/armors/"),
    DEMON_ARMOR("demon_armor", ItemEntity.class, "items/armors/"),
    GREEN_CAPE("green_cape", ItemEntity.class, "items/armors/"),
    CRYSTALLINE_CAPE("crystalline_cape", ItemEntity.class, "items/armors/"),
    CRYSTALLINE_ROBE("crystalline_robe", ItemEntity.class, "items/armors/"),
    CRYSTALLINE_ARMOR("crystalline_armor", ItemEntity.class, "items/armors/"),
    CENTERED_CAPE("centered_cape", ItemEntity.class, "items/armors/"),
    BLUE_ROBE("blue_robe", ItemEntity.class, "items/armors/"),
    ROYAL_CAPE("royal_cape", ItemEntity.class, "items/armors/"),
    HOLY_ARMOR("holy_armor", ItemEntity.class, "items/armors/"),
    FALCON_ARMOR("falcon_armor", ItemEntity.class, "items/armors/"),
    BLACK_ROBE("black_robe", ItemEntity.class, "items/armors/"),
    LIVING_ARMOR("living_armor", ItemEntity.class, "items/armors/"),
    CURSED_ARMOR("cursed_armor", ItemEntity.class, "items/armors/"),
    CURSED_PLATE("cursed_plate", ItemEntity.class, "items/armors/"),
    CURSED_ROBE("cursed_robe", ItemEntity.class, "items/armors/"),
    CURSED_CAPE("cursed_cape", ItemEntity.class, "items/armors/"),
    TERRA_MANTLE("terra_mantle", ItemEntity.class, "items/armors/"),
    DIVINE_PLATE("divine_plate", ItemEntity.class, "items/armors/"),
    DEATH_ARMOR("death_armor", ItemEntity.class, "items/armors/"),
    RED_ROBE("red_robe", ItemEntity.class, "items/armors/"),
    PRISMATIC_ARMOR("prismatic_armor", ItemEntity.class, "items/armors/"),
    MAGIC_PLATE_ARMOR("magic_plate_armor", ItemEntity.class, "items/armors/"),
    FEAR_ARMOR("fear_armor", ItemEntity.class, "items/armors/"),
    AGONY_ARMOR("agony_armor", ItemEntity.class, "items/armors/"),
    DREAD_ARMOR("dread_armor", ItemEntity.class, "items/armors/"),
    ANGUISH_ARMOR("anguish_armor", ItemEntity.class, "items/armors/"),
    PANTS_BASIC("pants_basic", ItemEntity.class, "items/legs/"),
    MINOTAUR_MAGE_LEGS("minotaur_mage_legs", ItemEntity.class, "items/legs/"),
    MINOTAUR_LEGS("minotaur_legs", ItemEntity.class, "items/legs/"),
    LINEN_LEGS("linen_legs", ItemEntity.class, "items/legs/"),
    STEEL_LEGS("steel_legs", ItemEntity.class, "items/legs/"),
    ROYAL_LEGS("royal_legs", ItemEntity.class, "items/legs/"),
    CORRUPTION_LEGS("corruption_legs", ItemEntity.class, "items/legs/"),
    NOBLE_MAGIC_LEGS("noble_magic_legs", ItemEntity.class, "items/legs/"),
    DRAGON_LEGS("dragon_legs", ItemEntity.class, "items/legs/"),
    THUNDER_LEGS("thunder_legs", ItemEntity.class, "items/legs/"),
    DRAGON_SLAYER_LEGS("dragon_slayer_legs", ItemEntity.class, "items/legs/"),
    VAMP_LEGS("vamp_legs", ItemEntity.class, "items/legs/"),
    DEMON_LEGS("demon_legs", ItemEntity.class, "items/legs/"),
    GREEN_LEGS("green_legs", ItemEntity.class, "items/legs/"),
    CRYSTALLINE_LEGS("crystalline_legs", ItemEntity.class, "items/legs/"),
    CRYSTALLINE_RANGER_LEGS("crystalline_ranger_legs", ItemEntity.class, "items/legs/"),
    CRYSTALLINE_KILT("crystalline_kilt", ItemEntity.class, "items/legs/"),
    HOLY_LEGS("holy_legs", ItemEntity.class, "items/legs/"),
    FALCON_LEGS("falcon_legs", ItemEntity.class, "items/legs/"),
    BLUE_LEGS("blue_legs", ItemEntity.class, "items/legs/"),
    CURSED_LEGS("cursed_legs", ItemEntity.class, "items/legs/"),
    CURSED_KILT("cursed_kilt", ItemEntity.class, "items/legs/"),
    CURSED_STRIDER("cursed_strider", ItemEntity.class, "items/legs/"),
    CURSED_SHANKS("cursed_shanks", ItemEntity.class, "items/legs/"),
    TERRA_LEGS("terra_legs", ItemEntity.class, "items/legs/"),
    RED_LEGS("red_legs", ItemEntity.class, "items/legs/"),
    PRISMATIC_LEGS("prismatic_legs", ItemEntity.class, "items/legs/"),
    GOLDEN_LEGS("golden_legs", ItemEntity.class, "items/legs/"),
    FEAR_LEGS("fear_legs", ItemEntity.class, "items/legs/"),
    AGONY_LEGS("agony_legs", ItemEntity.class, "items/legs/"),
    DREAD_LEGS("dread_legs", ItemEntity.class, "items/legs/"),
    ANGUISH_LEGS("anguish_legs", ItemEntity.class, "items/legs/"),
    SANGUINE_LEGS("sanguine_legs", ItemEntity.class, "items/legs/"),
    SANGUINE_GREAVES("sanguine_greaves", ItemEntity.class, "items/legs/"),
    BOOTS_BASIC("boots_basic", ItemEntity.class, "items/boots/"),
    MINOTAUR_MAGE_BOOTS("minotaur_mage_boots", ItemEntity.class, "items/boots/"),
    MINOTAUR_BOOTS("minotaur_boots", ItemEntity.class, "items/boots/"),
    LINEN_BOOTS("linen_boots", ItemEntity.class, "items/boots/"),
    STEEL_BOOTS("steel_boots", ItemEntity.class, "items/boots/"),
    ROYAL_BOOTS("royal_boots", ItemEntity.class, "items/boots/"),
    CORRUPTION_BOOTS("corruption_boots", ItemEntity.class, "items/boots/"),
    LIGHTNING_BOOTS("lightning_boots", ItemEntity.class, "items/boots/"),
    NOBLE_MAGIC_BOOTS("noble_magic_boots", ItemEntity.class, "items/boots/"),
    DRAGON_SCALE_BOOTS("dragon_scale_boots", ItemEntity.class, "items/boots/"),
    THUNDER_BOOTS("thunder_boots", ItemEntity.class, "items/boots/"),
    DRAGON_SLAYER_BOOTS("dragon_slayer_boots", ItemEntity.class, "items/boots/"),
    VAMP_BOOTS("vamp_boots", ItemEntity.class, "items/boots/"),
    DEMON_BOOTS("demon_boots", ItemEntity.class, "items/boots/"),
    CRYSTALLINE_BOOTS("crystalline_boots", ItemEntity.class, "items/boots/"),
    CENTERED_BOOTS("centered_boots", ItemEntity.class, "items/boots/"),
    BOOTS_OF_SPEED("boots_of_speed", ItemEntity.class, "items/boots/"),
    CURSED_WARRIOR_BOOTS("cursed_warrior_boots", ItemEntity.class, "items/boots/"),
    CURSED_ARCHER_BOOTS("cursed_archer_boots", ItemEntity.class, "items/boots/"),
    CURSED_MAGE_BOOTS("cursed_mage_boots", ItemEntity.class, "items/boots/"),
    CURSED_HEALER_BOOTS("cursed_healer_boots", ItemEntity.class, "items/boots/"),
    TERRA_BOOTS("terra_boots", ItemEntity.class, "items/boots/"),
    RED_BOOTS("red_boots", ItemEntity.class, "items/boots/"),
    PRISMATIC_BOOTS("prismatic_boots", ItemEntity.class, "items/boots/"),
    SANGUINE_BOOTS("sanguine_boots", ItemEntity.class, "items/boots/"),
    SANGUINE_GALOSHES("sanguine_galoshes", ItemEntity.class, "items/boots/"),
    HYLIAN_BROADSWORD("hylian_broadsword", ItemEntity.class, "items/weapons/swords/"),
    BROADSWORD("broadsword", ItemEntity.class, "items/weapons/swords/"),
    BASIC_SWORD("basic_sword", ItemEntity.class, "items/weapons/swords/"),
    WOODEN_SWORD("wooden_sword", ItemEntity.class, "items/weapons/swords/"),
    CORRUPTION_SWORD("corruption_sword", ItemEntity.class, "items/weapons/swords/"),
    KNIFE("knife", ItemEntity.class, "items/weapons/swords/"),
    DRAGON_SLAYER_SWORD("dragon_slayer_sword", ItemEntity.class, "items/weapons/swords/"),
    MYSTIC_GLACIER_SWORD("mystic_glacier_sword", ItemEntity.class, "items/weapons/swords/"),
    CRYSTALLINE_SWORD("crystalline_sword", ItemEntity.class, "items/weapons/swords/"),
    TEARING_FANG("tearing_fang", ItemEntity.class, "items/weapons/swords/"),
    CURSED_SWORD("cursed_sword", ItemEntity.class, "items/weapons/swords/"),
    GILDED_SWORD("gilded_sword", ItemEntity.class, "items/weapons/swords/"),
    PHARAOH_SWORD("pharaoh_sword", ItemEntity.class, "items/weapons/swords/"),
    MAGIC_LONGSWORD("magic_longsword", ItemEntity.class, "items/weapons/swords/"),
    MAGIC_SWORD("magic_sword", ItemEntity.class, "items/weapons/swords/"),
    FALCON_SWORD("falcon_sword", ItemEntity.class, "items/weapons/swords/"),
    WARLORD_SWORD("warlord_sword", ItemEntity.class, "items/weapons/swords/"),
    SANGUINE_SWORD("sanguine_sword", ItemEntity.class, "items/weapons/swords/"),
    SANGUINE_BLADE("sanguine_blade", ItemEntity.class, "items/weapons/swords/"),
    CLUB_WITH_SPIKES("club_with_spikes", ItemEntity.class, "items/weapons/clubs/"),
    MACE("mace", ItemEntity.class, "items/weapons/clubs/"),
    MORNING_STAR("morning_star", ItemEntity.class, "items/weapons/clubs/"),
    THUNDER_HAMMER("thunder_hammer", ItemEntity.class, "items/weapons/clubs/"),
    AXE("axe", ItemEntity.class, "items/weapons/axes/"),
    DOUBLE_AXE("double_axe", ItemEntity.class, "items/weapons/axes/"),
    CORRUPTION_AXE("corruption_axe", ItemEntity.class, "items/weapons/axes/"),
    IRON_HATCHET("iron_hatchet", ItemEntity.class, "items/weapons/axes/"),
    ROYAL_AXE("royal_axe", ItemEntity.class, "items/weapons/axes/"),
    HALBERD("halberd", ItemEntity.class, "items/weapons/axes/"),
    CRYSTALLINE_AXE("crystalline_axe", ItemEntity.class, "items/weapons/axes/"),
    BONECUTTER("bonecutter", ItemEntity.class, "items/weapons/axes/"),
    CURSED_AXE("cursed_axe", ItemEntity.class, "items/weapons/axes/"),
    FIRE_AXE("fire_axe", ItemEntity.class, "items/weapons/axes/"),
    SOLAR_AXE("solar_axe", ItemEntity.class, "items/weapons/axes/"),
    FALCON_BATTLEAXE("falcon_battleaxe", ItemEntity.class, "items/weapons/axes/"),
    SANGUINE_AXE("sanguine_axe", ItemEntity.class, "items/weapons/axes/"),
    SANGUINE_HATCHET("sanguine_hatchet", ItemEntity.class, "items/weapons/axes/"),
    /**
     * Rods and wands are interleaved, but each constant's own folder alone decides its paths.
     * FROST_ROD reads from items/weapons/rods/ even though it is listed just before BASIC_WAND.
     */
    FROST_ROD("frost_rod", ItemEntity.class, "items/weapons/rods/"),
    BASIC_WAND("basic_wand", ItemEntity.class, "items/weapons/wands/"),
    SOUL_WAND("soul_wand", ItemEntity.class, "items/weapons/wands/"),
    DRAGON_WAND("dragon_wand", ItemEntity.class, "items/weapons/wands/"),
    BASIC_ROD("basic_rod", ItemEntity.class, "items/weapons/rods/"),
    SOUL_ROD("soul_rod", ItemEntity.class, "items/weapons/rods/"),
    NOBLE_MAGIC_ROD("noble_magic_rod", ItemEntity.class, "items/weapons/rods/"),
    NOBLE_MAGIC_WAND("noble_magic_wand", ItemEntity.class, "items/weapons/wands/"),
    MAGIC_STICK("magic_stick", ItemEntity.class, "items/weapons/wands/"),
    MYSTIC_GLACIER_WAND("mystic_glacier_wand", ItemEntity.class, "items/weapons/wands/"),
    MYSTIC_GLACIER_ROD("mystic_glacier_rod", ItemEntity.class, "items/weapons/rods/"),
    NECRO_ROD("necro_rod", ItemEntity.class, "items/weapons/rods/"),
    THUNDER_WAND("thunder_wand", ItemEntity.class, "items/weapons/wands/"),
    FALCON_WAND("falcon_wand", ItemEntity.class, "items/weapons/wands/"),
    FALCON_ROD("falcon_rod", ItemEntity.class, "items/weapons/rods/"),
    HELLFIRE_WAND("hellfire_wand", ItemEntity.class, "items/weapons/wands/"),
    VOODOO_WAND("voodoo_wand", ItemEntity.class, "items/weapons/wands/"),
    PRETATOR_ROD("pretator_rod", ItemEntity.class, "items/weapons/rods/"),
    ICESTORM_ROD("icestorm_rod", ItemEntity.class, "items/weapons/rods/"),
    STORM_WAND("storm_wand", ItemEntity.class, "items/weapons/wands/"),
    VIPER_ROD("viper_rod", ItemEntity.class, "items/weapons/rods/"),
    CURSED_ROD("cursed_rod", ItemEntity.class, "items/weapons/rods/"),
    CURSED_WAND("cursed_wand", ItemEntity.class, "items/weapons/wands/"),
    SANGUINE_ROD("sanguine_rod", ItemEntity.class, "items/weapons/rods/"),
    SANGUINE_WAND("sanguine_wand", ItemEntity.class, "items/weapons/wands/"),
    /**
     * Exercise gear follows the folder of its kind: the two exercise shields load from
     * items/shields/, and the other exercise entries load from their weapon folders.
     */
    EXERCISE_MELEE("exercise_melee", ItemEntity.class, "items/weapons/swords/"),
    EXERCISE_WAND("exercise_wand", ItemEntity.class, "items/weapons/wands/"),
    EXERCISE_BOW("exercise_bow", ItemEntity.class, "items/weapons/bows/"),
    EXERCISE_SHIELD("exercise_shield", ItemEntity.class, "items/shields/"),
    DURABLE_EXERCISE_MELEE("durable_exercise_melee", ItemEntity.class, "items/weapons/swords/"),
    DURABLE_EXERCISE_WAND("durable_exercise_wand", ItemEntity.class, "items/weapons/wands/"),
    DURABLE_EXERCISE_BOW("durable_exercise_bow", ItemEntity.class, "items/weapons/bows/"),
    DURABLE_EXERCISE_SHIELD("durable_exercise_shield", ItemEntity.class, "items/shields/"),
    DRAGON_RING("dragon_ring", ItemEntity.class, "items/rings/"),
    STEEL_RING("steel_ring", ItemEntity.class, "items/rings/"),
    CORRUPTION_RING("corruption_ring", ItemEntity.class, "items/rings/"),
    VAMP_RING("vamp_ring", ItemEntity.class, "items/rings/"),
    STRONG_RING("strong_ring", ItemEntity.class, "items/rings/"),
    WEAK_RING("weak_ring", ItemEntity.class, "items/rings/"),
    RING_OF_NATURE("ring_of_nature", ItemEntity.class, "items/rings/"),
    PRISMATIC_RING("prismatic_ring", ItemEntity.class, "items/rings/"),
    MIGHT_RING("might_ring", ItemEntity.class, "items/rings/"),
    TIME_RING("time_ring", ItemEntity.class, "items/rings/"),
    RED_PLASMA_RING("red_plasma_ring", ItemEntity.class, "items/rings/"),
    BLUE_PLASMA_RING("blue_plasma_ring", ItemEntity.class, "items/rings/"),
    GREEN_PLASMA_RING("green_plasma_ring", ItemEntity.class, "items/rings/"),
    DRAGON_NECKLACE("dragon_necklace", ItemEntity.class, "items/necklaces/"),
    STEEL_NECKLACE("steel_necklace", ItemEntity.class, "items/necklaces/"),
    CORRUPTION_NECKLACE("corruption_necklace", ItemEntity.class, "items/necklaces/"),
    VAMP_NECKLACE("vamp_necklace", ItemEntity.class, "items/necklaces/"),
    FLAME_NECKLACE("flame_necklace", ItemEntity.class, "items/necklaces/"),
    ICE_STONE_NECKLACE("ice_stone_necklace", ItemEntity.class, "items/necklaces/"),
    SACRED_NECKLACE("sacred_necklace", ItemEntity.class, "items/necklaces/"),
    SILVER_NECKLACE("silver_necklace", ItemEntity.class, "items/necklaces/"),
    STRONG_NECKLACE("strong_necklace", ItemEntity.class, "items/necklaces/"),
    WEAK_NECKLACE("weak_necklace", ItemEntity.class, "items/necklaces/"),
    THICK_FLAME_NECKLACE("thick_flame_necklace", ItemEntity.class, "items/necklaces/"),
    THICK_ICE_STONE_NECKLACE("thick_ice_stone_necklace", ItemEntity.class, "items/necklaces/"),
    THICK_SILVER_NECKLACE("thick_silver_necklace", ItemEntity.class, "items/necklaces/"),
    AMULET_OF_SALVATION("amulet_of_salvation", ItemEntity.class, "items/necklaces/"),
    RUBY_NECKLACE("ruby_necklace", ItemEntity.class, "items/necklaces/"),
    BLACK_STONE_AMULET("black_stone_amulet", ItemEntity.class, "items/necklaces/"),
    TERRA_AMULET("terra_amulet", ItemEntity.class, "items/necklaces/"),
    BRONZE_AMULET("bronze_amulet", ItemEntity.class, "items/necklaces/"),
    GARLIC_NECKLACE("garlic_necklace", ItemEntity.class, "items/necklaces/"),
    RED_PLASMA_AMULET("red_plasma_amulet", ItemEntity.class, "items/necklaces/"),
    BLUE_PLASMA_AMULET("blue_plasma_amulet", ItemEntity.class, "items/necklaces/"),
    GREEN_PLASMA_AMULET("green_plasma_amulet", ItemEntity.class, "items/necklaces/"),
    PRISMATIC_NECKLACE("prismatic_necklace", ItemEntity.class, "items/necklaces/"),
    BLUE_AMULET("blue_amulet", ItemEntity.class, "items/necklaces/"),

    /**
     * These field entries return to statics/ and each names its own class, so their behaviour
     * comes from that class as well as from the config. FISH_HOOK, for instance, builds a
     * NonBlockingNode.
     */
    FIRE_FIELD("fire-field", ActivatableRing.class, "statics/"),
    PURPLE_FIRE_FIELD("purple-fire-field", ActivatableSquare.class, "statics/"),
    ENERGY_FIELD("energy-field", EnergyField.class, "statics/"),
    POISON_FIELD("poison-field", ActivatableCircle.class, "statics/"),
    FISH_HOOK("fish-hook", NonBlockingNode.class, "statics/"),
    ENCHANTED_TORCH("enchanted_torch", ItemEntity.class, "items/extras/"),
    LUNAR_MIRROR("lunar_mirror", ItemEntity.class, "items/extras/"),
    MOON_LIGHT_BOTTLE("moon_light_bottle", ItemEntity.class, "items/extras/"),
    SCARAB_CARINA("scarab_carina", ItemEntity.class, "items/extras/"),
    SEASHELL_ORNAMENT("seashell_ornament", ItemEntity.class, "items/extras/"),
    SKULL_VIOLIN("skull_violin", ItemEntity.class, "items/extras/"),
    SUN_SUCKER("sun_sucker", ItemEntity.class, "items/extras/"),

    GREAT_ICEBALL_RUNE("great_iceball_rune", ItemEntity.class, "items/runes/attack/"),
    GREAT_FIREBALL_RUNE("great_fireball_rune", ItemEntity.class, "items/runes/attack/"),
    GREAT_ENERGYBALL_RUNE("great_energyball_rune", ItemEntity.class, "items/runes/attack/"),
    GREAT_EARTHBALL_RUNE("great_earthball_rune", ItemEntity.class, "items/runes/attack/"),
    FIRE_FIELD_RUNE("fire_field_rune", ItemEntity.class, "items/runes/attack/"),
    SUDEN_DEATH_RUNE("suden_death_rune", ItemEntity.class, "items/runes/attack/"),
    /**
     * The support runes use the folder spelling suport/, which must match the asset directory
     * exactly for both config and sheets.
     */
    MAGIC_WALL_RUNE("magic_wall_rune", ItemEntity.class, "items/runes/suport/"),
    HEDGE_RUNE("hedge_rune", ItemEntity.class, "items/runes/suport/"),
    ULTIMATE_HEALING_RUNE("ultimate_healing_rune", ItemEntity.class, "items/runes/healing/"),
    DESTROY_FIELD_RUNE("destroy_field_rune", ItemEntity.class, "items/runes/suport/"),
    PARALIZE_RUNE("paralize_rune", ItemEntity.class, "items/runes/suport/"),
    /**
     * The last constant ends the list with a semicolon, so a new constant appended after it needs
     * a comma here instead. Any new entry also needs a config file at its path; otherwise it
     * quietly takes the items default config.
     */
    EXPLOSIVE_RUNE("explosive_rune", ItemEntity.class, "items/runes/attack/");
    /**
     * Key in byName and the file name stem for both config and textures. It is the string given in
     * the constant's constructor call, not the constant name.
     */
    private String typeName;
    /**
     * Class passed to ClassReflection.newInstance by instantiate. It needs a no-argument
     * constructor and must be a GameObject subtype for the cast there to succeed.
     */
    private Class entityClass;
    /**
     * Animation sets keyed by their config id. They are filled in the constructor, but their
     * frames stay null until loadAnimations calls loadTextures on each set.
     */
    private HashMap<String, AnimationSet> animations;
    /**
     * Number of sprite variants. It sizes the first index of each set's frames, so the style given
     * to getTextureRegion must lie in 0 to numberOfStyles - 1.
     */
    private int numberOfStyles;
    /**
     * Read from config. The static block collects the formatted names of hittable types for
     * getHittableNames.
     */
    private boolean hittable;
    private boolean showHealthBar;
    private int maxHealth;
    private float speed;
    private String footstepSound;
    /**
     * Footstep offsets are only stored and returned by their getters; nothing here applies them.
     */
    private int footstepOffsetX;
    private int footstepOffsetY;
    private int offsetX;
    private int offsetY;
    private int displaceY;
    /**
     * Added to an entity's y position by getDrawOrder.
     */
    private float drawOrderOffsetY;
    /**
     * Frame size in pixels. It is used to cut sheets in loadTextures and as the size of the rect
     * built by createCollisionRect.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Id of the first animation in the config list. It stays null if the config lists none.
     */
    private String defaultAnimation;
    private String folder;
    private int experience;
    private int charm;
    private HashMap<String, String> sounds;
    /**
     * Template rects copied from config. createCollisionRects copies them again on each call, so
     * these templates are never moved.
     */
    private CollisionRect[] collisionRects;
    /**
     * Static fields declared after the constants are initialized only after every constant's
     * constructor has run. Constructors therefore must not use byName or hittableNames, which are
     * still null then; the static block below fills them.
     */
    private static HashMap<String, EntityType> byName = new HashMap<String, EntityType>();
    /**
     * Raw list holding the formatted names of hittable types. getHittableNames sorts it in place.
     */
    private static ArrayList hittableNames = new ArrayList();

    /**
     * Returns a copy of all constants in declaration order; the static block and loadAnimations
     * both use it.
     */
    private static EntityType[] cloneValues() {
        return values().clone();
    }

    static {
        // Runs once when the enum class initializes, after every constructor has finished. Each
        // type name maps to its constant; a later constant with the same type name would replace
        // an earlier one in byName.
        for (EntityType entityType : cloneValues()) {
            byName.put(entityType.getTypeName(), entityType);
            if (entityType.hittable) {
                // Stores what StaticTools.UpperCaseWords returns for the type name and "_", not
                // the raw type name, so callers of getHittableNames receive these formatted
                // strings.
                hittableNames.add(StaticTools.UpperCaseWords(entityType.typeName, "_"));
            }
        }
    }

    /**
     * Runs once per constant during enum initialization, so each config is read once per run and
     * shared by every object of this type.
     */
    private EntityType(String typeName, Class entityClass, String folder) {
        this.typeName = typeName;
        this.entityClass = entityClass;
        this.folder = folder;

        // Path example: SLIME, with folder character/mob/elemental/, gives
        // shared/entities/character/mob/elemental/slime.json. The folder is joined directly to the
        // type name, so it must end in a slash.
        String configPath = "shared/entities/" + folder + typeName + ".json";

        // An empty folder skips the per-name path and goes straight to the items default config.
        if (folder.equals("")) configPath = "shared/entities/items/default.json";

        Json json = new Json();
        EntityConfig entityConfig = new EntityConfig();

        // Any exception while reading or parsing, such as a missing file, falls back to the items
        // default config. A misspelled name therefore yields a type with default settings rather
        // than a failure. If the default file also fails, the exception leaves the constructor and
        // the enum fails to initialize.
        try {
            entityConfig = json.fromJson(EntityConfig.class, Gdx.files.internal(configPath).readString());
        } catch (Exception ex) {
            entityConfig = json.fromJson(EntityConfig.class, Gdx.files.internal("shared/entities/items/default.json").readString());
        }

        // Copies each setting out of the parsed config into fields. The EntityConfig object itself
        // is not kept after the constructor.
        numberOfStyles = entityConfig.numberOfStyles;
        hittable = entityConfig.hittable;
        showHealthBar = entityConfig.showHealthBar;
        maxHealth = entityConfig.maxHealth;
        speed = entityConfig.speed;
        experience = entityConfig.experience;
        charm = entityConfig.charm;

        // footstepSound comes straight from config; hasFootstepSound later calls equals on it.
        footstepSound = entityConfig.footstepSound;
        footstepOffsetX = entityConfig.footstepOffsetX;
        footstepOffsetY = entityConfig.footstepOffsetY;

        offsetX = entityConfig.offsetX;
        offsetY = entityConfig.offsetY;
        displaceY = entityConfig.displaceY;
        drawOrderOffsetY = entityConfig.drawOrderOffsetY;

        imgWidth = entityConfig.imgWidth;
        imgHeight = entityConfig.imgHeight;

        // Each config rect is copied through the CollisionRect copy constructor into an array of
        // the same length, so this type holds its own templates.
        collisionRects = new CollisionRect[entityConfig.collisionRects.length];
        for (int i = 0; i < collisionRects.length; i++) {
            collisionRects[i] = new CollisionRect(entityConfig.collisionRects[i]);
        }

        animations = new HashMap<String, AnimationSet>();
        // The first animation in config order becomes the default. Later entries with a repeated
        // id replace the map value but not defaultAnimation.
        boolean setDefault = true;
        for (AnimationSettings animationSettings : entityConfig.animations) {
            animations.put(animationSettings.id, new AnimationSet(animationSettings));
            if (setDefault) {
                defaultAnimation = animationSettings.id;
                setDefault = false;
            }
        }

        // Sounds are optional: a config without a sounds list leaves an empty map. A repeated id
        // keeps the last path given for it.
        sounds = new HashMap<String, String>();
        if (entityConfig.sounds != null) {
            for (FileEntry fileEntry : entityConfig.sounds) {
                sounds.put(fileEntry.id, fileEntry.path);
            }
        }
    }

    /**
     * Builds a new object of entityClass by reflection, then calls initialize with the data, the
     * map and this constant, which is how the object reaches the settings loaded in the
     * constructor. On a ReflectionException it logs the type name and asks the application to exit
     * through Gdx.app.exit.
     */
    private GameObject instantiate(EntityData entityData, GameMap gameMap) {
        GameObject gameObject = null;

        try {
            // ClassReflection.newInstance uses the class's no-argument constructor. The cast
            // assumes entityClass extends GameObject, and a ClassCastException here reaches the
            // catch in create.
            gameObject = (GameObject) ClassReflection.newInstance(entityClass);
        } catch (ReflectionException e) {
            Gdx.app.log("EntityType", "Could not load new instance of entity type for: " + this.typeName + ".");
            Gdx.app.exit();
        }

        gameObject.initialize(entityData, gameMap, this);

        return gameObject;
    }

    private String getTypeName() {
        return this.typeName;
    }

    /**
     * Builds a rect as large as one sprite frame (imgWidth by imgHeight), with the given position
     * and zero for the other two arguments. It returns whatever move gives for the same position;
     * the config's collision rects play no part here.
     */
    public final CollisionRect createCollisionRect(float posX, float posY) {
        CollisionRect collisionRect = new CollisionRect(posX, posY, 0, 0, this.imgWidth, this.imgHeight);
        return collisionRect.move(posX, posY);
    }

    /**
     * Returns fresh copies of the template rects, each moved to the given position. The array
     * holds the objects move was called on, not values move returns. With no config rects the
     * result is an empty array.
     */
    public final CollisionRect[] createCollisionRects(float posX, float posY) {
        CollisionRect[] rects = new CollisionRect[collisionRects.length];
        for (int i = 0; i < rects.length; i++) {
            // Copying before moving keeps the template untouched, so calls at different positions
            // do not pile their offsets onto the same rect.
            CollisionRect objRect = new CollisionRect(collisionRects[i]);
            objRect.move(posX, posY);
            rects[i] = objRect;
        }
        return rects;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final int getExperience() {
        return experience;
    }

    public final int getCharm() {
        return charm;
    }

    public final boolean isShowHealthBar() {
        return showHealthBar;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    /**
     * Example: posY 100 with a drawOrderOffsetY of -8.5 gives 91.5.
     */
    public final float getDrawOrder(float posY) {
        return posY + this.drawOrderOffsetY;
    }

    /**
     * Picks one frame: the animation set by name, the sheet by style, the row by direction, and
     * the frame within the row by stateTime and the config's looping flag. animationName must be a
     * key in the map (hasAnimation tells), and loadAnimations must have run, since frames is only
     * created there.
     */
    public final TextureRegion getTextureRegion(String animationName, Direction direction, float stateTime, int style) {
        AnimationSet animation = this.animations.get(animationName);

        // A non-positive total runtime marks a still image, so time is pinned to 0 and the first
        // frame is always returned.
        if (animation.config.totalRuntime <= 0.0f) {
            stateTime = 0.0f;
        }

        // map directions the sheet doesn't have onto the ones it does
        int directionIndex = 0;
        // A direction whose ordinal fits within the sheet's direction count uses that ordinal as
        // its row. Larger ordinals are folded. With one row, every direction uses row 0. With four
        // rows, the ordinal is taken mod 4 and ordinals 5 and 7 step back one, so 4 maps to 0, 5
        // to 0, 6 to 2 and 7 to 2. With any other row count, an ordinal beyond the sheet falls to
        // row 0.
        if (direction.ordinal() >= animation.config.numberOfDirections) {
            switch (animation.config.numberOfDirections) {
                case 1:
                    directionIndex = 0;
                    break;
                case 4:
                    directionIndex = direction.ordinal() % 4;
                    if (direction.ordinal() == 5) directionIndex -= 1;
                    if (direction.ordinal() == 7) directionIndex -= 1;
                    break;
                default:
            }
        } else {
            directionIndex = direction.ordinal();
        }

        // frames holds raw Animation objects, so getKeyFrame returns Object and the cast is
        // needed. A style outside 0 to numberOfStyles - 1 throws an index error.
        return (TextureRegion) animation.frames[style][directionIndex].getKeyFrame(stateTime, animation.config.looping);

    }

    /**
     * Returns null for an id the config did not list.
     */
    public final AnimationSet getAnimation(String id) {
        return animations.get(id);
    }

    /**
     * Null when the config listed no animations.
     */
    public final String getDefaultAnimation() {
        return this.defaultAnimation;
    }

    /**
     * Checks the map only, so it returns true even before loadAnimations has given the set any
     * frames.
     */
    public final boolean hasAnimation(String animationName) {
        return this.animations.containsKey(animationName);
    }

    /**
     * True for any non-empty sound name; an empty string in the config means the entity has no
     * footstep sound.
     */
    public final boolean hasFootstepSound() {
        if (!this.footstepSound.equals("")) {
            return true;
        }

        return false;
    }

    public final String getFootstepSound() {
        return this.footstepSound;
    }

    public final int getFootstepOffsetX() {
        return this.footstepOffsetX;
    }

    public final int getFootstepOffsetY() {
        return this.footstepOffsetY;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final int getDisplaceY() {
        return this.displaceY;
    }

    /**
     * Exact, case-sensitive lookup by type name, the constructor string and not the constant name.
     * Unknown names return null, unlike create, which substitutes the default type.
     */
    public static EntityType fromName(String name) {
        return byName.get(name);
    }

    /**
     * Builds the object for entityData.type. Any exception falls back to the "default" constant
     * with the same data and map. An unknown type makes byName return null, and calling
     * instantiate on it throws, which lands in the catch. Exceptions thrown by instantiate, such
     * as a failed cast or a failure inside initialize, land there too. Example: type "slme" is not
     * a key, so DEFAULT's ConstantTrueNode is returned. An exception from the fallback itself is
     * not caught.
     */
    public static GameObject create(EntityData entityData, GameMap gameMap) {
        GameObject gameObject;

        try {
            gameObject = byName.get(entityData.type).instantiate(entityData, gameMap);
        } catch (Exception ex) {
            gameObject = byName.get("default").instantiate(entityData, gameMap);
        }

        return gameObject;
    }


    /**
     * Loads textures for every animation of every type. It creates Texture objects, so it needs
     * the libGDX graphics context and must run on the rendering thread, before any
     * getTextureRegion call. Calling it again reloads nothing, because each set remembers that it
     * has loaded.
     */
    public static void loadAnimations() {
        for (EntityType entityType : cloneValues()) {
            final EntityType et = entityType;
            // The map entries are iterated raw, hence the cast of each value to AnimationSet.
            for (Map.Entry animationEntry : et.animations.entrySet()) {
                AnimationSet animationSet = (AnimationSet) animationEntry.getValue();
                animationSet.loadTextures(et.typeName, et.numberOfStyles, et.imgWidth, et.imgHeight);
            }
        }
    }

    /**
     * Inner, non-static class, so each set is bound to the EntityType that created it.
     * loadTextures takes that owner's folder for the texture path.
     */
    public final class AnimationSet {
        /**
         * Indexed [style][direction]; null until loadTextures runs.
         */
        Animation[][] frames;
        AnimationSettings config;
        /**
         * One texture per style. Each is a whole sheet that the frames cut into regions, and
         * keeping them here holds a reference to every loaded Texture.
         */
        private Texture[] textures;
        private boolean loaded;
        private EntityType owner;

        public AnimationSet(AnimationSettings config) {
            owner = EntityType.this;
            this.config = config;
            loaded = false;
        }

        public final void loadTextures(String typeName, int numberOfStyles, int imgWidth, int imgHeight) {
            // Only the first call loads; later calls, including those from a repeated
            // loadAnimations, return at once.
            if (!loaded) {
                loaded = true;
                int numDirections = config.numberOfDirections;
                // Array sizes come from the arguments, which loadAnimations takes from the owner
                // type. A style count of 0 makes empty arrays and loads no file.
                frames = new Animation[numberOfStyles][numDirections];
                textures = new Texture[numberOfStyles];
                String id;
                for (int st = 0; st < numberOfStyles; st++) {
                    // A non-empty fileName in the config names the sheet; otherwise the animation
                    // id does.
                    id = config.fileName.equals("") ? config.id : config.fileName;

                    // Example: SLIME with animation id walk and style 1 loads
                    // entities/character/mob/elemental/slime/walk_1.png. The texture root is
                    // entities/, not the shared/entities/ root used for configs.
                    textures[st] = new Texture("entities/" + owner.folder + typeName + "/" + id + "_" + st + ".png");
                    // Cuts the sheet into imgWidth by imgHeight cells. Each row becomes one
                    // direction and its columns become the frames, so a sheet must have at least
                    // numberOfDirections rows.
                    TextureRegion[][] sheetFrames = TextureRegion.split(textures[st], imgWidth, imgHeight);
                    // The array returned by fixBleedingSpriteSheet replaces the split result, and
                    // its rows are what the animations are built from.
                    sheetFrames = AssetManager.fixBleedingSpriteSheet(sheetFrames);

                    for (int dir = 0; dir < numDirections; dir++) {
                        // Frame duration is the total runtime spread over the row: 0.8 seconds
                        // over 4 columns gives 0.2 seconds per frame. A runtime of 0 gives
                        // zero-length frames, and getTextureRegion pins time to 0 for such sets.
                        frames[st][dir] = new Animation(config.totalRuntime / sheetFrames[dir].length, sheetFrames[dir]);
                    }

                }
            }
        }
    }

    /**
     * Sorts the shared list in place in natural String order, which is case-sensitive with
     * capitals before lower case, and returns a new array copy. Changing the returned array does
     * not touch the list, but the list itself stays sorted after the first call.
     */
    public static String[] getHittableNames() {
        Collections.sort(hittableNames);
        return (String[]) hittableNames.toArray(new String[0]);
    }

}
