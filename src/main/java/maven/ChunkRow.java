package maven;

import java.util.HashMap;

/**
 * The loaded chunks of one chunk row, keyed by chunk x.
 */
public final class ChunkRow {
	private int y;
	private HashMap<Integer, ChunkCoord> chunks;

	public ChunkRow(int y) {
		this.y = y;
		this.chunks = new HashMap<Integer, ChunkCoord>();
	}

	public final HashMap<Integer, ChunkCoord> getChunks() {
		return chunks;
	}
}
