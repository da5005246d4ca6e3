package maven;

/**
 * Floor kinds with their own footstep sound; the id is the tile group.
 */
public enum TerrainType {
	GRASS("grass"), STONE("stone"), WOOD("wood"), SNOW("snow"), SAND("sand"), WATER("water");

	private final String id;

	TerrainType(String id) {
		// The id is the lowercase constant name, for example GRASS gives "grass".
		this.id = id;
	}

	public final String getId() {
		return id;
	}
}
