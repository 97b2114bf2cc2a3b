package com.alsadex.modules.map.pathfinding;

import android.graphics.Point;

import com.alsadex.entities.PathFindingPoint;

/**
 * A node of a path search: a grid cell for PFTask, a route point for PFRunnable. distance is the
 * cost so far plus the estimate to the destination, which orders the open queue.
 */
public class PFNode {

    public String key;
    public Point position;
    public PathFindingPoint point;
    public PFNode previous;
    public PFDirection direction;
    public float distFromStart;
    public double distToDest;
    public double distance;
}
