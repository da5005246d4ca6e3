package maven;

/**
 * A sound played at a tile of the map.
 */
public class MapSound {
	public String path;
	/**
	 * x and y are tile coordinates, not pixels.
	 */
	public int x;
	public int y;
}
