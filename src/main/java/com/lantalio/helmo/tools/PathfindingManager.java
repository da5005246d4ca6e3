package com.lantalio.helmo.tools;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.DefaultConnection;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathfindingManager {
    private IndexedAStarPathFinder<Node> pathFinder;
    private NavigationGrid navigationGrid;
    private int TileSize = 16;

    // Constructor that initializes the PathfindingManager with a NavigationGrid
    public PathfindingManager(NavigationGrid navigationGrid) {
        this.navigationGrid = navigationGrid;
    }

    // Method to find the path from a starting position to a destination
    public GraphPath<Node> findPath(Vector2 from, Vector2 to) {
        // Create a new path
        GraphPath<Node> path = new DefaultGraphPath<>();

        // Get the nodes at the starting and ending positions
        Node startNode = getNodeAtPosition(from);
        Node endNode = getNodeAtPosition(to);



        // If both the starting and ending nodes are found
        if (startNode != null && endNode != null) {
            // Search the path using the Indexed A* algorithm
            if (pathFinder == null) pathFinder = new IndexedAStarPathFinder<>(navigationGrid);
            pathFinder.searchNodePath(startNode, endNode, new Heuristic<Node>() {
                @Override
                public float estimate(Node node, Node endNode) {
                    // Heuristic function: Euclidean distance in tiles, as each step costs 1
                    return node.position.dst(endNode.position) / TileSize;
                }
            }, path);
        }

        return path;
    }

    // Internal method to get the node at a specific position.
    private Node getNodeAtPosition(Vector2 position) {
        // Calculate tile coordinates from pixel position
        int tileX = (int) (position.x / TileSize);
        int tileY = (int) (position.y / TileSize);

        // Check if the tile coordinates are within grid bounds
        if (tileX >= 0 && tileX < navigationGrid.getWidth() && tileY >= 0 && tileY < navigationGrid.getHeight()) {
            // The grid's node of that tile, snapped to the tile's top-left pixel, for example tile 2 gives pixel 32.
            return navigationGrid.nodes[tileX * navigationGrid.getHeight() + tileY];
        }
        return null;
    }


    /**
     * Nodes carry a pixel position and their index in the grid, which holds one node per tile.
     */
    private class Node {
        Vector2 position;
        int index;

        public Node() {
            position = new Vector2();
        }
    }

    public class NavigationGrid implements IndexedGraph<Node> {
        private int width;
        private int height;
        private boolean[][] walkable;
        private Node[] nodes;

        public NavigationGrid(int width, int height) {
            this.width = width;
            this.height = height;
            // Indexed as walkable[x][y], so width is the first dimension.
            walkable = new boolean[width][height];
            nodes = new Node[width * height];

            // Preencher o grid com valores padrão (por exemplo, todos os nós são caminháveis)
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    walkable[x][y] = true;
                    Node node = new Node();
                    node.index = x * height + y;
                    node.position.set(x * TileSize, y * TileSize);
                    nodes[node.index] = node;
                }
            }
        }

        public boolean isWalkable(int x, int y) {
            // Verificar se o nó é caminhável dentro dos limites do grid
            if (x >= 0 && x < width && y >= 0 && y < height) {
                return walkable[x][y];
            } else {
                // Se estiver fora dos limites, considerar não caminhável
                return false;
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public int getIndex(Node node) {
            return node.index;
        }

        @Override
        public int getNodeCount() {
            return nodes.length;
        }

        // The walkable tiles beside the node, one step each
        @Override
        public Array<Connection<Node>> getConnections(Node node) {
            Array<Connection<Node>> connections = new Array<>();
            int x = node.index / height;
            int y = node.index % height;
            int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] step : steps) {
                if (isWalkable(x + step[0], y + step[1])) {
                    connections.add(new DefaultConnection<>(node, nodes[(x + step[0]) * height + y + step[1]]));
                }
            }
            return connections;
        }
    }

}
