/*
 * Calls three helper tools directly: a path search on a small grid, the previous-tile tracking of
 * Location, and a Gzip round trip.
 */
package com.lantalio.helmo.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.math.Vector2;

import maven.Direction;

/**
 * Tools no client job reaches through the screens, called directly.
 */
class ToolsTest {
	@Test
	void findsThePathBetweenTwoTilesOfTheGrid() {
		// The grid is made as an inner instance of a manager built with a null grid, then given to
		// a second manager that runs the search.
		PathfindingManager.NavigationGrid grid = new PathfindingManager(null).new NavigationGrid(5, 5);
		// from tile 0,0 to tile 3,2 (pixel positions): five steps, six tiles
		GraphPath<?> path = new PathfindingManager(grid).findPath(new Vector2(0, 0), new Vector2(3 * 16, 2 * 16));
		assertEquals(6, path.getCount());
	}

	@Test
	void aMovedLocationKeepsItsPreviousTile() {
		Location location = new Location(null, new Vector2(3, 5), Direction.DOWN);
		// Moving x from 3 to 4 keeps 3 as the previous tile x.
		location.set(4, 5, Direction.RIGHT);
		assertEquals(3, location.getPrevTileX());
		assertEquals(4, location.getTileX());
	}

	@Test
	void gzipGivesBackTextWithItsLineBreaks() throws java.io.IOException {
		// Compressing and then decompressing must return the same string, with its newline.
		assertEquals("first line\nsecond line", Gzip.decompress(Gzip.compress("first line\nsecond line")));
	}
}
