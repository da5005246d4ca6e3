package maven;

/**
 * With 3 chunks across, the player's chunk has one loaded neighbour on each side.
 */
public final class WorldConstants {
	/**
	 * Chunks kept loaded across, centred on the player's chunk.
	 */
	public static final int NUM_OF_CHUNKS_WIDE = 3;
}
