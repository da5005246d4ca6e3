package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.EnumMap;

/**
 * Bitmap fonts by family and size. Every size is its own BitmapFont built from the same font file
 * and scaled, so a caller changing one font's colour or scale does not touch the other sizes.
 */
public class FontManager {

	public enum Fonts {
		PIXELATED("com/badlogic/gdx/utils/lsans-15.fnt");

		private final String file;

		Fonts(String file) {
			this.file = file;
		}
	}

	public enum Sizes {
		ULTRA_SMALL(0.5f), VERY_SMALL(0.75f), SMALL(1f), MEDIUM(1.25f), LARGE(2f);

		private final float scale;

		Sizes(float scale) {
			this.scale = scale;
		}
	}

	private final EnumMap<Fonts, EnumMap<Sizes, BitmapFont>> fonts = new EnumMap<Fonts, EnumMap<Sizes, BitmapFont>>(Fonts.class);
	private final BitmapFont fontSiglaGuild;
	private final BitmapFont fontNickName;

	public FontManager() {
		for (Fonts f : Fonts.values()) {
			EnumMap<Sizes, BitmapFont> sizes = new EnumMap<Sizes, BitmapFont>(Sizes.class);
			for (Sizes s : Sizes.values()) {
				// Each size loads the file again, so every size has its own font and texture.
				sizes.put(s, load(f, s.scale));
			}
			fonts.put(f, sizes);
		}
		// The guild tag is drawn over creatures in world units, smaller than any listed size.
		fontSiglaGuild = load(Fonts.PIXELATED, 0.4f);
		// Names over creatures; their drawers set its scale and colour, so it is not one of the sizes.
		fontNickName = load(Fonts.PIXELATED, 0.55f);
	}

	private static BitmapFont load(Fonts f, float scale) {
		BitmapFont font = new BitmapFont(Gdx.files.classpath(f.file));
		// Linear filtering because every font is drawn scaled.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.getData().setScale(scale);
		// Colour tags in square brackets are read as markup, so a literal bracket must be written
		// as two.
		font.getData().markupEnabled = true;
		// Needed for world-unit text at small scales, where whole-pixel positions would jump.
		font.setUseIntegerPositions(false);
		return font;
	}

	public BitmapFont getFont(Fonts font, Sizes size) {
		return fonts.get(font).get(size);
	}

	public BitmapFont getFontSiglaGuild() {
		return fontSiglaGuild;
	}

	public BitmapFont getFontNickName() {
		return fontNickName;
	}
}
