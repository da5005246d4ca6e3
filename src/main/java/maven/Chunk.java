package maven;

import com.badlogic.gdx.utils.Json;

/**
 * One loaded chunk of 128 by 128 tiles, read from its data.json: chunk coordinates, tile ids per
 * layer, map object ids and the collision table, all indexed [y][x].
 */
public final class Chunk {
	private int x;
	private int y;
	private String[][][] tiles;
	private String[][] objects;
	private boolean[][] collision;

	/**
	 * The parser may be null; a new one is made then.
	 */
	public Chunk(String data, Json json) {
		if (json == null) {
			json = new Json();
		}
		// Fields absent from the JSON keep ChunkData's defaults, which are empty 128 by 128
		// tables.
		ChunkData chunk = json.fromJson(ChunkData.class, data);
		this.x = chunk.x;
		this.y = chunk.y;
		this.tiles = chunk.tiles;
		this.objects = chunk.objects;
		// The arrays are kept as parsed, not copied, and the getters return these same arrays.
		this.collision = chunk.collision;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final String[][][] getTiles() {
		return tiles;
	}

	public final String[][] getObjects() {
		return objects;
	}

	public final boolean[][] getCollision() {
		return collision;
	}

	/**
	 * The layout of a chunk file.
	 */
	public static class ChunkData {
		public int x;
		public int y;
		/**
		 * Each tile cell starts with an empty layer list.
		 */
		public String[][][] tiles = new String[128][128][0];
		public String[][] objects = new String[128][128];
		public boolean[][] collision = new boolean[128][128];
	}
}
