package maven;

/**
 * The eight facing directions. The ordinal is the value sent over the wire and the sprite-sheet
 * row: the four cardinals first (0-3), then the diagonals (4-7), which sheets with four rows fold
 * onto UP (4, 5) and DOWN (6, 7).
 */
public enum Direction {
	UP,
	LEFT,
	DOWN,
	RIGHT,
	UP_LEFT,
	UP_RIGHT,
	DOWN_LEFT,
	DOWN_RIGHT;

	public boolean isDiagonal() {
		// Relies on declaration order; inserting a constant before UP_LEFT would change this test
		// and the wire values.
		return ordinal() >= 4;
	}

	public boolean isDown() {
		return this == DOWN || this == DOWN_LEFT || this == DOWN_RIGHT;
	}
}
