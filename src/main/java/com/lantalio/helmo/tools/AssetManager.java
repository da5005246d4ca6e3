package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Texture cache keyed by name. Textures are loaded when they are put; sheets put with
 * putTextureMap are also kept cut into equal cells.
 */
public class AssetManager {

	/**
	 * Owns every texture put here; putting a key again disposes the texture it held.
	 */
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	/**
	 * Regions of each sheet, keyed like the texture they are cut from.
	 */
	private final HashMap<String, TextureRegion[][]> textureMaps = new HashMap<String, TextureRegion[][]>();

	public AssetManager() {
	}

	/** Loads a pixel-art texture (nearest filtering). */
	public void putTexture(String key, String path) {
		putTexture(key, path, false);
	}

	/**
	 * @param smooth true filters the texture linearly (for images drawn scaled, such as the ring
	 *               bars); false keeps nearest filtering for pixel art
	 */
	public void putTexture(String key, String path, boolean smooth) {
		Texture texture = new Texture(Gdx.files.internal(path));
		if (smooth) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// A key put again disposes its previous texture, so anything still holding that texture
		// must get it again from here.
		Texture old = textures.put(key, texture);
		if (old != null && old != texture) {
			old.dispose();
		}
	}

	/** Loads a sheet and cuts it into cellWidth x cellHeight regions ([row][column]). */
	public void putTextureMap(String key, String path, int cellWidth, int cellHeight) {
		putTexture(key, path);
		// split keeps whole cells only: a 100x40 sheet cut into 32x32 cells gives one row of
		// three, and the leftover pixels are dropped.
		textureMaps.put(key, fixBleedingSpriteSheet(TextureRegion.split(textures.get(key), cellWidth, cellHeight)));
	}

	public Texture getTexture(String key) {
		return textures.get(key);
	}

	public TextureRegion[][] getTextureMap(String key) {
		return textureMaps.get(key);
	}

	/**
	 * Pulls every region's texture coordinates in by a hundredth of a texel so that neighbouring
	 * cells of the sheet do not bleed into a frame when it is drawn scaled. Returns the same array.
	 */
	public static TextureRegion[][] fixBleedingSpriteSheet(TextureRegion[][] regions) {
		for (TextureRegion[] row : regions) {
			for (TextureRegion region : row) {
				fixBleeding(region);
			}
		}
		return regions;
	}

	private static void fixBleeding(TextureRegion region) {
		// A hundredth of a texel in UV units: on a 256-pixel-wide sheet fixX is 0.01/256, about
		// 0.000039.
		float fixX = 0.01f / region.getTexture().getWidth();
		float fixY = 0.01f / region.getTexture().getHeight();
		float u = region.getU(), v = region.getV(), u2 = region.getU2(), v2 = region.getV2();
		// Flipped regions have u > u2 or v > v2; the offset always moves toward the cell's centre.
		float dirX = u <= u2 ? 1f : -1f;
		float dirY = v <= v2 ? 1f : -1f;
		region.setRegion(u + fixX * dirX, v + fixY * dirY, u2 - fixX * dirX, v2 - fixY * dirY);
	}
}
