/*
 * Holds a float rectangle: position x, y and width, height, all starting at zero.
 */
package maven;

public class BoundingBox {
	public float x = 0;
	public float y = 0;
	public float width;
	public float height;

}
