package maven;

/**
 * The server's view of the map around the player: map info, the chunks to show and the entities
 * of each chunk. A full reload replaces the current map.
 */
public class MapSnapshot extends Packet {
	public long time;
	public MapInfo info;
	/**
	 * Start as empty arrays, so layers or chunks missing from the JSON read as empty rather than
	 * null.
	 */
	public TileLayer[] layers = new TileLayer[0];
	public EntityList[] chunks = new EntityList[0];
	public boolean fullReload;
	public int ambientLight = -1;
	public int areaLight;

	public MapSnapshot() {
		super(11);
	}
}
