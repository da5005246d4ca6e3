/*
 * Holds a type, three int arrays x, y and w, a meta string, and sx and sy.
 */
package maven;

public class MapObjectData {
	public int type;
	public int[] x;
	public int[] y;
	public int[] w;
	public String meta;
	public int sx;
	public int sy;
}
