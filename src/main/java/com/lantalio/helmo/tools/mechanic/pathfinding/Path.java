package com.lantalio.helmo.tools.mechanic.pathfinding;

import java.util.ArrayList;

/**
 * A list of tile steps; the first step is the tile the walk starts on.
 */
public class Path {
	/**
	 * Each step is {x, y}; the length counts the start tile too.
	 */
	private ArrayList<int[]> steps = new ArrayList<int[]>();

	public int getLength() {
		return steps.size();
	}

	public int getX(int index) {
		return steps.get(index)[0];
	}

	public int getY(int index) {
		return steps.get(index)[1];
	}

	public void prependStep(int x, int y) {
		// Inserting at 0 lets buildPath walk from the target back to the start.
		steps.add(0, new int[] {x, y});
	}

	public void remove(int index) {
		steps.remove(index);
	}

	public void clearAll() {
		steps.clear();
	}
}
