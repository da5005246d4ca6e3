package maven;

/**
 * A position in tiles as it comes inside entity data ("pos").
 */
public class Position {
	/**
	 * Floats, so an entity between two tiles has a fractional x or y.
	 */
	public float x;
	public float y;

	public Position() {
	}
}
