package maven;

/**
 * An axis-aligned rectangle at a position plus an offset. Templates read from the entity configs
 * carry only the offset and size; copies are moved to an object's position with move.
 */
public class CollisionRect {
	private float x;
	private float y;
	public float offsetX;
	public float offsetY;
	public float width;
	public float height;
	public boolean hard;
	public String name = "";

	/**
	 * Needed to read rectangles from the entity config JSON.
	 */
	public CollisionRect() {
	}

	public CollisionRect(float x, float y, float width, float height) {
		this(x, y, 0f, 0f, width, height);
	}

	public CollisionRect(float x, float y, float offsetX, float offsetY, float width, float height) {
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}

	/**
	 * Copies position, offset, size, hard and name, so a template can be copied and moved without
	 * changing the template.
	 */
	public CollisionRect(CollisionRect other) {
		this(other.x, other.y, other.offsetX, other.offsetY, other.width, other.height);
		this.hard = other.hard;
		this.name = other.name;
	}

	/**
	 * Places the rectangle at (x, y); the offset is kept.
	 */
	public CollisionRect move(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float xWithOffset() {
		return x + offsetX;
	}

	public float yWithOffset() {
		return y + offsetY;
	}

	/**
	 * True when the two rectangles overlap; rectangles that only touch do not collide.
	 */
	public boolean collidesWith(CollisionRect other) {
		// Strict comparisons: two rectangles 16 wide at x 0 and x 16 share only an edge and do not
		// collide.
		return xWithOffset() < other.xWithOffset() + other.width && other.xWithOffset() < xWithOffset() + width
				&& yWithOffset() < other.yWithOffset() + other.height && other.yWithOffset() < yWithOffset() + height;
	}

	/**
	 * View test: true when the other rectangle lies in or touches this one. Edges count, so a
	 * rectangle of size zero inside the view is kept.
	 */
	public boolean overlapsOrTouches(CollisionRect other) {
		// Same test with <=, so a rectangle at x 16 touches one spanning 0 to 16 and counts.
		return xWithOffset() <= other.xWithOffset() + other.width && other.xWithOffset() <= xWithOffset() + width
				&& yWithOffset() <= other.yWithOffset() + other.height && other.yWithOffset() <= yWithOffset() + height;
	}
}
