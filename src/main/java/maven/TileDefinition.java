package maven;

/**
 * One entry of the tile or object definitions read by MapLoader. Positions and sizes are in
 * cells of 16 pixels.
 */
public class TileDefinition {
	public String id;
	public String name;
	public String texture;
	/**
	 * Defaults: group "default", one cell by one cell, one animation frame, animation time 0.2;
	 * the rest start at zero, false or null.
	 */
	public String group = "default";
	public int layer;
	public boolean blocking;
	public int x;
	public int y;
	public int width = 1;
	public int height = 1;
	public boolean[][] collisionTable;
	public boolean flipX;
	public boolean flipY;
	public int rotation;
	public int offsetX;
	public int offsetY;
	public boolean roof;
	public int animationFrames = 1;
	public float animationTime = 0.2f;
}
