package com.lantalio.helmo.tools;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.math.Vector2;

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
            pathFinder.searchNodePath(startNode, endNode, new Heuristic<Node>() {
                @Override
                public float estimate(Node node, Node endNode) {
                    // Heuristic function: Euclidean distance
                    return node.position.dst(endNode.position);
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
            // Create a new node at the calculated tile coordinates
            Node node = new Node();
            // The node is snapped to the tile's top-left pixel, for example tile 2 gives pixel 32.
            node.position.set(tileX * TileSize, tileY * TileSize);
            return node;
        }
        return null;
    }


    /**
     * Nodes carry only a pixel position, and each lookup builds a fresh node.
     */
    private class Node {
        Vector2 position;

        public Node() {
            position = new Vector2();
        }
    }

    public class NavigationGrid {
        private int width;
        private int height;
        private boolean[][] walkable;

        public NavigationGrid(int width, int height) {
            this.width = width;
            this.height = height;
            // Indexed as walkable[x][y], so width is the first dimension.
            walkable = new boolean[width][height];

            // Preencher o grid com valores padrão (por exemplo, todos os nós são caminháveis)
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    walkable[x][y] = true;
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
    }

}
