package com.alsadex.modules.map.pathfinding;

/**
 * One move of the path finding grid: the cell offset and the cost of the move.
 */
public class PFDirection {

    public final int x;
    public final int y;
    public final float length;

    public PFDirection(int x, int y, float length) {
        this.x = x;
        this.y = y;
        this.length = length;
    }
}
