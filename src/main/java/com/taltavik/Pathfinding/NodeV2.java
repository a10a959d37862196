package com.taltavik.Pathfinding;

/**
 * One cell of an AStarV2 grid. gridX and gridY are the world position of the cell centre; the
 * remaining fields are the search state of the last findPath.
 */
public class NodeV2 {
    public float gridX;
    public float gridY;
    public int index;
    public int column;
    public int row;
    public float gCost;
    public float hCost;
    public NodeV2 parent;

    public NodeV2(int index, int column, int row, float gridX, float gridY) {
        this.index = index;
        this.column = column;
        this.row = row;
        this.gridX = gridX;
        this.gridY = gridY;
    }

    public float fCost() {
        return gCost + hCost;
    }
}
