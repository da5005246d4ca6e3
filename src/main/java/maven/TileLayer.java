package maven;

/**
 * A chunk of the map named by its chunk coordinates.
 */
public class TileLayer {
	/**
	 * Both count chunks, so neighbouring chunks differ by one.
	 */
	public int x;
	public int y;
}
