/*
 * Finds a route with A* on a 640 by 640 tile grid. Nodes are kept in a map keyed by tile index and
 * expanded in order of cost plus heuristic from a priority queue. A node that gets a cheaper cost
 * is queued again instead of being updated, and its older entry is skipped when polled. A branch
 * stops growing once it is maxSearchDistance moves deep.
 */
package com.lantalio.helmo.tools.mechanic.pathfinding;

import java.util.HashMap;
import java.util.PriorityQueue;

import maven.GameMap;
import maven.MovingCreature;

/**
 * A* search over the tiles of a map. A tile is walkable when GameMap.isBlockedFor is false for the
 * mover; the search gives up beyond maxSearchDistance steps from the start.
 */
public class AStarPathFinder implements PathFinder {
	private static final int GRID_SIZE = 640;

	private GameMap map;
	private int maxSearchDistance;
	private int defaultSearchDistance;
	private boolean allowDiagMovement;

	public AStarPathFinder(GameMap map, int maxSearchDistance, boolean allowDiagMovement) {
		this.map = map;
		this.maxSearchDistance = maxSearchDistance;
		// Kept so that defaultMaxSearchDistance can undo a setMaxSearchDistance call.
		this.defaultSearchDistance = maxSearchDistance;
		this.allowDiagMovement = allowDiagMovement;
	}

	@Override
	public void setMaxSearchDistance(int maxSearchDistance) {
		this.maxSearchDistance = maxSearchDistance;
	}

	@Override
	public void defaultMaxSearchDistance() {
		this.maxSearchDistance = defaultSearchDistance;
	}

	@Override
	public Path findPath(MovingCreature mover, int sx, int sy, int tx, int ty) {
		// A target outside the grid or blocked for the mover ends the search before any node is
		// made.
		if (!isInGrid(tx, ty) || !isInGrid(sx, sy) || map.isBlockedFor(mover, tx, ty)) {
			return null;
		}

		HashMap<Integer, Node> nodes = new HashMap<Integer, Node>();
		PriorityQueue<Entry> open = new PriorityQueue<Entry>();
		Node start = new Node(sx, sy);
		start.heuristic = heuristic(sx, sy, tx, ty);
		nodes.put(key(sx, sy), start);
		open.add(new Entry(start));

		while (!open.isEmpty()) {
			Entry entry = open.poll();
			Node current = entry.node;
			// a node queued again with a lower cost leaves its older entry behind
			if (current.closed || entry.cost != current.cost) {
				continue;
			}
			// The target is tested when polled rather than when first reached, so a cheaper route
			// queued later can still win.
			if (current.x == tx && current.y == ty) {
				return buildPath(current);
			}
			current.closed = true;
			// A node at the depth limit is closed but not expanded, so a returned path has at most
			// maxSearchDistance moves, that is maxSearchDistance + 1 steps.
			if (current.depth >= maxSearchDistance) {
				continue;
			}

			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					if (dx == 0 && dy == 0) {
						continue;
					}
					if (dx != 0 && dy != 0 && !allowDiagMovement) {
						continue;
					}
					int nx = current.x + dx;
					int ny = current.y + dy;
					if (!isInGrid(nx, ny)) {
						continue;
					}
					Node neighbour = nodes.get(key(nx, ny));
					if (neighbour != null && neighbour.closed) {
						continue;
					}
					if (map.isBlockedFor(mover, nx, ny)) {
						continue;
					}
					// A diagonal move costs the square root of two, a straight move costs 1.
					float cost = current.cost + ((dx != 0 && dy != 0) ? 1.4142135f : 1f);
					if (neighbour == null) {
						neighbour = new Node(nx, ny);
						neighbour.heuristic = heuristic(nx, ny, tx, ty);
						nodes.put(key(nx, ny), neighbour);
					} else if (cost >= neighbour.cost) {
						continue;
					}
					neighbour.cost = cost;
					neighbour.parent = current;
					neighbour.depth = current.depth + 1;
					open.add(new Entry(neighbour));
				}
			}
		}
		return null;
	}

	private Path buildPath(Node target) {
		Path path = new Path();
		// Walks the parent links back from the target and prepends each tile, so the start ends up
		// first.
		for (Node node = target; node != null; node = node.parent) {
			path.prependStep(node.x, node.y);
		}
		return path;
	}

	private float heuristic(int x, int y, int tx, int ty) {
		int dx = Math.abs(tx - x);
		int dy = Math.abs(ty - y);
		// Chebyshev distance with diagonals and Manhattan distance without them; from (3,3) to
		// (7,5) that is 4 or 6. Neither is more than the real move cost, since a diagonal costs
		// more than 1.
		return allowDiagMovement ? Math.max(dx, dy) : dx + dy;
	}

	private static boolean isInGrid(int x, int y) {
		// Valid coordinates run from 1 to 639; 0 and 640 fall outside.
		return x > 0 && y > 0 && x < GRID_SIZE && y < GRID_SIZE;
	}

	private static int key(int x, int y) {
		// Unique for every tile in the grid, e.g. key(5, 2) = 2 * 640 + 5 = 1285.
		return y * GRID_SIZE + x;
	}

	private static class Node {
		int x;
		int y;
		float cost;
		float heuristic;
		int depth;
		Node parent;
		boolean closed;

		Node(int x, int y) {
			this.x = x;
			this.y = y;
		}

	}

	private static class Entry implements Comparable<Entry> {
		Node node;
		/**
		 * The node's cost when it was queued; it is compared with node.cost on poll to spot stale
		 * entries.
		 */
		float cost;
		float total;

		Entry(Node node) {
			this.node = node;
			this.cost = node.cost;
			this.total = node.cost + node.heuristic;
		}

		@Override
		public int compareTo(Entry other) {
			// The entry with the lowest cost plus heuristic comes first.
			return Float.compare(total, other.total);
		}
	}
}
