package maven;

import java.util.HashMap;

/**
 * The loaded chunks of one chunk row, keyed by chunk x.
 */
public final class ChunkRow {
	private int y;
	private HashMap<Integer, Chunk> chunks;

	public ChunkRow(int y) {
		this.y = y;
		this.chunks = new HashMap<Integer, Chunk>();
	}

	/**
	 * Returns the live map, so callers add and remove chunks in it directly.
	 */
	public final HashMap<Integer, Chunk> getChunks() {
		return chunks;
	}
}
