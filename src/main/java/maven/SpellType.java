/*
 * Defines every spell as an enum constant whose stats are loaded from a JSON file while the class
 * initializes, with the constructor argument naming the subfolder. A static block then indexes all
 * constants by lowercase name, with a second map for those whose type is "1". Icons are loaded
 * separately through loadIcons, which needs a graphics context, and getIcon falls back to a shared
 * placeholder texture.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.util.HashMap;

public enum SpellType {
    /*Attack - 31*/
    SHOT_PHYSICAL("attack/"),
    STRONG_SHOT_PHYSICAL("attack/"),
    SHOT_FIRE("attack/"),
    SHOT_ICE("attack/"),
    SHOT_HOLY("attack/"),
    SHOT_ENERGY("attack/"),
    SHOT_EARTH("attack/"),
    HEAD_SHOT("attack/"),
    SHOT_DEATH("attack/"),
    STRONG_HEAD_SHOT("attack/"),
    BEAR_CUT("attack/"),
    ENERGY_WAVE("attack/"),
    DEATH_WAVE("attack/"),
    FIRE_WAVE("attack/"),
    ICE_WAVE("attack/"),
    EARTH_WAVE("attack/"),
    HOLY_DESTRUCTION("attack/"),
    AREA_PHYSICAL("attack/"),
    AREA_PHYSICAL_GRAN("attack/"),
    STRONG_AREA_PHYSICAL("attack/"),
    AREA_FIRE("attack/"),
    AREA_ICE("attack/"),
    AREA_EARTH("attack/"),
    AREA_ENERGY("attack/"),
    GROUND_SHAKER("attack/"),
    BURST_ICE("attack/"),
    BURST_TERRA("attack/"),
    BURST_FIRE("attack/"),
    BURST_ENERGY("attack/"),
    GREAT_DEATH_BEAM("attack/"),
    FRONT_PHYSICAL("attack/"),

    /*Rune - 12*/
    SUDEN_DEATH("runes/attack/"),
    GREAT_FIREBALL("runes/attack/"),
    GREAT_ICEBALL("runes/attack/"),
    FIRE_FIELD("runes/attack/"),
    GREAT_ENERGYBALL("runes/attack/"),
    GREAT_EARTHBALL("runes/attack/"),
    EXPLOSIVE("runes/attack/"),

    MAGIC_WALL("runes/suport/"),
    PARALIZE("runes/suport/"),
    DESTROY_FIELD("runes/suport/"),

    HEDGE("runes/suport/"),

    ULTIMATE_HEALING("runes/healing/"),

    /*Create Rune - 10*/
    SUDEN_DEATH_RUNE("runes/suport/create/"),
    MAGIC_WALL_RUNE("runes/suport/create/"),
    HEDGE_RUNE("runes/suport/create/"),
    GREAT_FIREBALL_RUNE("runes/suport/create/"),
    GREAT_ICEBALL_RUNE("runes/suport/create/"),
    FIRE_FIELD_RUNE("runes/suport/create/"),
    GREAT_ENERGYBALL_RUNE("runes/suport/create/"),
    GREAT_EARTHBALL_RUNE("runes/suport/create/"),
    PARALIZE_RUNE("runes/suport/create/"),
    DESTROY_FIELD_RUNE("runes/suport/create/"),

    /*Healing - 9*/
    LIGHT_HEALING("healing/"),
    INTENSE_HEALING("healing/"),
    HEAL_FRIEND("healing/"),
    HEAL_FRIEND_AREA("healing/"),
    WOUND_CLEANSING("healing/"),
    DIVINE_HEALING("healing/"),
    GREAT_HEALING("healing/"),
    FAIR_WOUND_CLEANSING("healing/"),
    RESTORATION("healing/"),

    /*Support - 9*/
    MANA_SHIELD("suport/"),
    BLOOD_RAGE("suport/"),
    BLOOD_DEFENSE("suport/"),
    BLOOD_SHOOTER("suport/"),
    CHALLENGE("suport/"),
    RUN_MORE("suport/"),
    RUN_MUCH_MORE("suport/"),
    FIND_PERSON("suport/"),
    REMOVE_MANA_SHIELD("suport/");

    /**
     * The stats below are filled from the spell's JSON file in the constructor.
     */
    public String lowerName;
    public String group;
    public String enumName;
    private String type;
    public int mana;
    public int level;
    private int magic;
    private int range;
    public int soulPoints;
    private int cooldown;
    private int groupCooldown;
    private int[] vocations;
    private boolean target;
    public boolean args;

    /**
     * Grid of 16-pixel cells cut from the spell's icon image; it stays null when no icon file
     * exists.
     */
    private TextureRegion[][] iconRegions;
    private static TextureRegion defaultIcon = null;
    private static int iconSize = 16;

    /**
     * Both maps are keyed by lowercase constant name, such as shot_fire.
     */
    private static HashMap<String, SpellType> spellsByName = new HashMap<>();
    private static HashMap<String, SpellType> spellsByNameTyped = new HashMap<>();

    static {
        // Runs after all constants and the static fields above exist; the constructor cannot
        // register spells itself because these maps are still null while the constants are being
        // built.
        for (SpellType spell : copyValues()) {
            spellsByName.put(spell.lowerName, spell);
            if(spell.type.equals("1")) {
                spellsByNameTyped.put(spell.lowerName, spell);
            }
        }
    }

    private static SpellType[] copyValues() {
        return values().clone();
    }

    /**
     * Reads the folder plus the lowercase name under shared/spells, so SHOT_FIRE with "attack/"
     * loads shared/spells/attack/shot_fire.json, and copies each parsed field into this constant.
     */
    SpellType(String folder) {
    	Json json = new Json();
        lowerName = this.name().toLowerCase();
        enumName = this.name();
        
        Spell spell = null;
        try {
        spell = json.fromJson((Class<Spell>) ClassReflection.forName("maven.Spell"), Gdx.files.internal("shared/spells/"+folder+lowerName+".json").readString());
        } catch(ReflectionException e) {
        }
		group = spell.group;
		type = spell.type;
		mana = spell.mana;
		level = spell.level;
		magic = spell.magic;
		range = spell.range;
		target = spell.target;
		args = spell.args;
		// The parsed object's keys soulpoints and groupcooldown map to the camel-case fields.
		soulPoints = spell.soulpoints;
		cooldown = spell.cooldown;
		groupCooldown = spell.groupcooldown;
		vocations = spell.vocations;
    }


    public final String toString() {
        return lowerName;
    }

    /**
     * Must run once a graphics context exists, since creating a Texture needs one; getIcon returns
     * null before this has run.
     */
    public static void loadIcons() {
        for (SpellType spell : copyValues()) {
            FileHandle handle = Gdx.files.internal("spells/" + spell.lowerName + "/icon.png");
            if (handle.exists()) {
                Texture texture = new Texture(handle);
                // Split cuts the image into a grid of 16 by 16 cells, for example a 32 by 16 image
                // gives one row of two cells.
                spell.iconRegions = TextureRegion.split(texture, iconSize, iconSize);
            }
            // The placeholder is created on the first pass only and shared by every spell without
            // an icon.
            if(defaultIcon == null) {
                defaultIcon = new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("invalid"));
            }
        }
    }

    /**
     * Lookup is case-sensitive on the lowercase name: "shot_fire" finds SHOT_FIRE, while
     * "SHOT_FIRE" returns null, as does any unknown name.
     */
    public static SpellType fromName(String name) {
        return spellsByName.get(name);
    }

    public final TextureRegion getIcon(int level) {
        if (this.iconRegions == null) {
            return defaultIcon;
        }
        // Only the top-left cell of the grid is returned.
        return this.iconRegions[0][0];
    }
}
