/*
 * Holds an int type plus four int fields sx, sy, ex and ey.
 */
package maven;

public class MapLine {
	public int type;
	public int sx;
	public int sy;
	public int ex;
	public int ey;
}
