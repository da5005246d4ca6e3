package maven;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;

/**
 * Builds the tile and map object types from the definition files in the map folder. Each file is
 * a JSON list of TileDefinition entries; positions and sizes are cells of 16 pixels in the entry's
 * texture.
 */
public final class MapLoader {
	private static final String TILES_FILE = "maps/tiles.json";
	private static final String OBJECTS_FILE = "maps/objects.json";

	/**
	 * Textures are cached by path and shared by the tiles and objects of both files, so each image
	 * file is loaded once.
	 */
	private static HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public MapLoader() {
	}

	/**
	 * Tiles are keyed by their id, which is the name the chunk files use.
	 */
	public static HashMap<String, Tile> loadTiles() {
		HashMap<String, Tile> tiles = new HashMap<String, Tile>();
		try {
			for (TileDefinition definition : readDefinitions(TILES_FILE)) {
				// Shifting by 4 multiplies by 16: cell 3,2 starts at pixel 48,32.
				TextureRegion region = new TextureRegion(getTexture(definition.texture), definition.x << 4, definition.y << 4, 16, 16);
				Tile tile = new TextureTile(region, definition);
				// A later entry with the same id replaces an earlier one.
				tiles.put(tile.getName(), tile);
			}
		} catch (InvalidMapFolderException e) {
			// Loading failures surface as an unchecked libGDX exception.
			throw new GdxRuntimeException(e);
		}
		return tiles;
	}

	/**
	 * Objects with more than one animation frame become animated objects.
	 */
	public static HashMap<String, MapObject> loadObjects() {
		HashMap<String, MapObject> objects = new HashMap<String, MapObject>();
		try {
			for (TileDefinition definition : readDefinitions(OBJECTS_FILE)) {
				// The whole texture is passed in; the object cuts its own region from it.
				TextureRegion texture = new TextureRegion(getTexture(definition.texture));
				MapObject object;
				// An animationFrames of 0 or 1 gives a static object.
				if (definition.animationFrames > 1) {
					object = new AnimatedMapObject(texture, definition);
				} else {
					object = new StaticMapObject(texture, definition);
				}
				objects.put(definition.id, object);
			}
		} catch (InvalidMapFolderException e) {
			throw new GdxRuntimeException(e);
		}
		return objects;
	}

	private static TileDefinition[] readDefinitions(String file) throws InvalidMapFolderException {
		TileDefinition[] definitions = new Json().fromJson(TileDefinition[].class, Gdx.files.internal(file));
		if (definitions == null) {
			throw new InvalidMapFolderException();
		}
		for (TileDefinition definition : definitions) {
			// Every entry is checked before the list is returned, so one entry without id or
			// texture fails the whole file before any of its textures load.
			if (definition.id == null || definition.texture == null) {
				throw new InvalidMapFolderException("The map folder has an entry without id or texture in " + file + ".");
			}
		}
		return definitions;
	}

	private static Texture getTexture(String path) {
		Texture texture = textures.get(path);
		if (texture == null) {
			texture = new Texture(Gdx.files.internal(path));
			textures.put(path, texture);
		}
		return texture;
	}

	/**
	 * A ground tile drawn from one 16 by 16 cell.
	 */
	private static final class TextureTile extends Tile {
		private TextureRegion region;

		TextureTile(TextureRegion region, TileDefinition definition) {
			super(definition.id, definition.texture, 1.0F, definition.blocking, definition.collisionTable, definition.flipX, definition.flipY, definition.layer, definition.group, definition.roof);
			this.region = region;
		}

		@Override
		public final void render(SpriteBatch batch, float x, float y) {
			batch.draw(region, screenX(x), screenY(y), pixelWidth(), pixelHeight());
		}

		@Override
		public final void renderScaled(Batch batch, float x, float y, float width, float height) {
			batch.draw(region, x, y, width, height);
		}
	}

	/**
	 * A map object drawn from one region of its texture.
	 */
	private static final class StaticMapObject extends MapObject {
		private TextureRegion region;

		StaticMapObject(TextureRegion texture, TileDefinition definition) {
			super(definition.id, definition.name, definition.width, definition.height, definition.collisionTable, definition.flipX, definition.flipY, definition.rotation, definition.offsetX, definition.offsetY, definition.roof);
			// Width and height are cells too: a 2 by 3 object at cell 1,0 covers pixels 16,0 to
			// 48,48.
			this.region = new TextureRegion(texture, definition.x << 4, definition.y << 4, definition.width << 4, definition.height << 4);
		}

		@Override
		public final void render(SpriteBatch batch, float x, float y) {
			// Rotation is in quarter turns around the object's centre.
			batch.draw(region, screenX(x), screenY(y), halfPixelWidth(), halfPixelHeight(), pixelWidth(), pixelHeight(), 1.0F, 1.0F, 90 * rotation);
		}
	}
}
