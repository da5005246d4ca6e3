package com.lantalio.helmo.tools.mechanic.pathfinding;

import maven.MovingCreature;

/**
 * Finds a walkable route between two tiles of a map.
 */
public interface PathFinder {
	/**
	 * Returns the path from the start tile (first step) to the target tile (last step), or null
	 * when none is found within the search distance.
	 */
	Path findPath(MovingCreature mover, int sx, int sy, int tx, int ty);

	/**
	 * Caps how many steps from the start the search may expand; defaultMaxSearchDistance()
	 * restores the constructor value.
	 */
	void setMaxSearchDistance(int maxSearchDistance);

	/**
	 * Restores the search distance given at construction.
	 */
	void defaultMaxSearchDistance();
}
