package maven;

/**
 * A sound played at a tile of the map.
 */
public class ObjectData {
	public String path;
	public int x;
	public int y;
}
