/*
 * Finds routes over a grid of points laid out row by row. The constructor makes one NodeV2 per
 * point, and findPath runs A* using the straight-line distance between node world positions as
 * both step cost and estimate. getNeighbours followed by removeBlocked gives each node's enterable
 * moves. The search state (gCost, hCost, parent) lives on the shared nodes, so each findPath
 * overwrites what the previous one left.
 */
package com.taltavik.Pathfinding;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.decorations.DecorationPolygon;
import com.taltavik.platform.ArrayList;

/**
 * A* search over the row-major tile grid of a DecorationPolygon. Moves go to the 8 neighbours;
 * tiles marked in the polygon's blockedNodes are not entered.
 */
public class AStarV2 {
    public NodeV2[] nodes;
    public int columns;
    public int rows;
    public DecorationPolygon polygon;

    public AStarV2(Point[] points, int columns, int rows, DecorationPolygon polygon) {
        this.columns = columns;
        this.rows = rows;
        this.polygon = polygon;
        // Column and row come from the index: with 4 columns, point 6 is column 2, row 1.
        // getNeighbours reads nodes[row * columns + column], so points must hold columns * rows
        // entries.
        nodes = new NodeV2[points.length];
        for (int i = 0; i < points.length; i++) {
            nodes[i] = new NodeV2(i, i % columns, i / columns, points[i].x, points[i].y);
        }
    }

    /**
     * Clears out and fills it with the nodes from start to end, both included. out stays empty
     * when end cannot be reached.
     */
    public ArrayList<NodeV2> findPath(ArrayList<NodeV2> out, NodeV2 start, NodeV2 end) {
        if (out == null) {
            out = new ArrayList<NodeV2>();
        }
        out.clear();
        // The open and closed flags are fresh on each call, so a gCost left on a node by an
        // earlier search is only read after this search has set it.
        boolean[] closed = new boolean[nodes.length];
        boolean[] opened = new boolean[nodes.length];
        java.util.ArrayList<NodeV2> open = new java.util.ArrayList<NodeV2>();
        start.gCost = 0;
        start.hCost = distance(start, end);
        start.parent = null;
        open.add(start);
        opened[start.index] = true;
        while (!open.isEmpty()) {
            // Linear scan for the lowest fCost; on a tie, the node closer to end by its estimate
            // wins.
            NodeV2 current = open.get(0);
            for (int i = 1; i < open.size(); i++) {
                NodeV2 n = open.get(i);
                if (n.fCost() < current.fCost() || (n.fCost() == current.fCost() && n.hCost < current.hCost)) {
                    current = n;
                }
            }
            open.remove(current);
            closed[current.index] = true;
            // The goal is tested when a node is picked, not when it is first reached. The parent
            // links lead back to start, whose parent was cleared above, and start == end gives a
            // list holding only start.
            if (current == end) {
                java.util.ArrayList<NodeV2> reversed = new java.util.ArrayList<NodeV2>();
                for (NodeV2 n = end; n != null; n = n.parent) {
                    reversed.add(n);
                }
                for (int i = reversed.size() - 1; i >= 0; i--) {
                    out.add(reversed.get(i));
                }
                return out;
            }
            // Only neighbours are checked against blockedNodes, so a blocked start still expands,
            // while a blocked end that is not start is never reached.
            ArrayList<NodeV2> neighbours = removeBlocked(getNeighbours(current), polygon);
            for (int i = 0; i < neighbours.size(); i++) {
                NodeV2 n = neighbours.get(i);
                if (closed[n.index]) {
                    continue;
                }
                float cost = current.gCost + distance(current, n);
                // A node is updated when first seen or when reached more cheaply; on a unit grid a
                // diagonal step costs about 1.414 and a straight one 1.
                if (!opened[n.index] || cost < n.gCost) {
                    n.gCost = cost;
                    n.hCost = distance(n, end);
                    n.parent = current;
                    if (!opened[n.index]) {
                        opened[n.index] = true;
                        open.add(n);
                    }
                }
            }
        }
        return out;
    }

    /**
     * The up to 8 grid cells around node, blocked or not.
     */
    public ArrayList<NodeV2> getNeighbours(NodeV2 node) {
        ArrayList<NodeV2> neighbours = new ArrayList<NodeV2>();
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int c = node.column + dx;
                int r = node.row + dy;
                // Skips the node itself and cells off the grid, so a corner has 3 neighbours, an
                // edge cell 5 and an inner cell 8.
                if ((dx != 0 || dy != 0) && c >= 0 && c < columns && r >= 0 && r < rows) {
                    neighbours.add(nodes[r * columns + c]);
                }
            }
        }
        return neighbours;
    }

    /**
     * A new list holding the nodes of list that the polygon does not mark blocked.
     */
    public ArrayList<NodeV2> removeBlocked(ArrayList<NodeV2> list, DecorationPolygon polygon) {
        ArrayList<NodeV2> open = new ArrayList<NodeV2>();
        for (int i = 0; i < list.size(); i++) {
            if (!polygon.blockedNodes[list.get(i).index]) {
                open.add(list.get(i));
            }
        }
        return open;
    }

    private static float distance(NodeV2 a, NodeV2 b) {
        float dx = a.gridX - b.gridX;
        float dy = a.gridY - b.gridY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
