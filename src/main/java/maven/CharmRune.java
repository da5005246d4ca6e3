/*
 * Enumerates the charm runes, each with a description, and uses each rune's lowercase name both as
 * its lookup key and as its texture file name. The static block fills byLowerName, which fromKey
 * reads, falling back to NULL (key "null") for names it doesn't know. getFrame only returns rune
 * art after loadTextures has run; before that, and for runes with no png, it returns the shared
 * invalidFrame.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public enum CharmRune
{
	NULL(""), 
	WOUND("Chance to deal 5% Physical Damage."), 
	EMFLAME("Chance to deal 5% Fire Damage."), 
	POISON("Chance to deal 5% Earth Damage."),
	FREEZE("Chance to deal 5% Ice Damage."),
	ZAP("Chance to deal 5% Energy Damage."), 
	DIVINE("Chance to deal 5% Holy Damage."),
	CURSE("Chance to deal 5% Death Damage."),
	PARRY("Reflects 50% attack, chance 5%."),
	DODGE("Dodge an attack, with a certain chance."),
	LOW_BLOW("Adds 8% critical strike chance."), 
	GUT("Chance add 10% to the creature loot rate."),
	BLESS("Reduces skill and experience loss by 10%."), 
	MANA_INVERSION("20% chance to gain mana on Mana Drain attacks."), 
	SAVAGE_BLOW("Adds 20% critical strike chance."),
	OVERPOWER("Chance to deal 2.5% to 5% damage based on your HP.");

	private String lowerName = name().toLowerCase();
	private String enumName = name();
	public String description;
	private TextureRegion[][] frames;

	private static TextureRegion invalidFrame = null;
	private static int frameSize = 16;
	/**
	 * Keyed by lowercase name, so fromKey is case-sensitive: "wound" finds WOUND, while "WOUND"
	 * misses and yields NULL.
	 */
	private static HashMap<String, CharmRune> byLowerName = new HashMap<String, CharmRune>();

	static
	{
		for (CharmRune m : copyValues())
		{
			byLowerName.put(m.lowerName, m);
		}
	}

	private static CharmRune[] copyValues()
	{
		return CharmRune.values().clone();
	}

	private CharmRune(String description) 
	{
		this.description = description;
	}	

	public final String toString()
	{
		return lowerName;
	}

	public static void loadTextures()
	{
		for(CharmRune cr : copyValues())
		{
			// A rune whose png is missing keeps frames null, so getFrame hands back invalidFrame
			// for it.
			FileHandle fh = Gdx.files.internal("charmrunes/" + cr.lowerName + ".png");
			if(fh.exists())
			{
				Texture txt = new Texture(fh);
				// split cuts the texture into a grid of 16x16 cells; for example, a 32x16 image
				// gives one row of two regions.
				cr.frames = TextureRegion.split(txt, frameSize, frameSize);
			}

			// This sits inside the loop but is guarded by the null check, so the fallback region
			// is created on the first pass only.
			if(invalidFrame == null)
				invalidFrame = new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("invalid"));		
		}
	}

	public static CharmRune fromKey(String name)
	{
		CharmRune cr = byLowerName.get(name);
		if(cr == null)
			cr = byLowerName.get("null");
		return cr;
	}

	public final TextureRegion getFrame(int frame)
	{
		if(frames == null)
			return invalidFrame;
		return frames[0][0];
	}
	
	public final String getDisplayName()
	{
		return StaticTools.UpperCaseWords(lowerName, "_");
	}
}
