/*
 * Finds a route between two map points on its own thread with a best-first search over a bitmap
 * from the map view, in which black pixels are walls and each cell is scored as the steps taken
 * plus MathUtils.getDist to the destination. The constructors turn both points into bitmap pixels,
 * and run checks them against the bitmap before it expands nodes popped from a
 * PFNodePriorityQueue, while two maps keyed by "x y" track queued cells and expanded cells. When
 * the destination is popped, the chain of previous links is cut down to its turning points by
 * purgePath and passed to onPFEnd. Every other outcome ends in one error or not-found callback.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

public class PFTask extends Thread {
    /**
     * Step offsets with their costs: the first four move along one axis at cost 1, the last four
     * diagonally at cost sqrt(2), about 1.414. run picks subsets by index, so this order matters.
     */
    private static final PFDirection[] allDirections = new PFDirection[] {
            new PFDirection( 0,  1, 1.0f),
            new PFDirection( 1,  0, 1.0f),
            new PFDirection( 0, -1, 1.0f),
            new PFDirection(-1,  0, 1.0f),
            new PFDirection( 1,  1, (float) Math.sqrt(2)),
            new PFDirection( 1, -1, (float) Math.sqrt(2)),
            new PFDirection(-1, -1, (float) Math.sqrt(2)),
            new PFDirection(-1,  1, (float) Math.sqrt(2)) };

    private MapGLSurfaceView mMapGLSurfaceView;
    private Point mStartPoint;
    private Point mDestPoint;
    private PointF mStartPointF;
    private PointF mDestPointF;
    private int mDirectionsType;
    private OnPFListener mOnPFListener;
    /**
     * Must be set before start, because run calls the listener without a null check on every
     * outcome.
     */
    public void setOnPFListener(OnPFListener onPFListener) {
        mOnPFListener = onPFListener;
    }

    /**
     * Coordinates are truncated to int before the offset and ratio apply, so x 150.9 is treated as
     * 150. The untouched PointF values are kept afterwards for GeneratePFBitmap.
     */
    public PFTask(MapGLSurfaceView mapGLSurfaceView, float ratio,
                  PointF from, PointF to,
                  float offsetX, float offsetY, int direction) {
        this(mapGLSurfaceView, ratio, new Point((int) from.x, (int) from.y), new Point((int) to.x, (int) to.y), offsetX, offsetY, direction);
        mStartPointF = from;
        mDestPointF = to;
    }

    /**
     * Maps a view point to a bitmap pixel as (coordinate - offset) * ratio, truncated: x 150 with
     * offsetX 50 and ratio 0.5 gives pixel 50. The Point objects passed in are changed in place
     * and kept.
     */
    public PFTask(MapGLSurfaceView mapGLSurfaceView, float ratio, Point from, Point to, float offsetX, float offsetY, int direction) {
        mStartPoint = from;
        mStartPoint.x = (int) ((mStartPoint.x - offsetX) * ratio);
        mStartPoint.y = (int) ((mStartPoint.y - offsetY) * ratio);
        mDestPoint = to;
        mDestPoint.x = (int) ((mDestPoint.x - offsetX) * ratio);
        mDestPoint.y = (int) ((mDestPoint.y - offsetY) * ratio);
        mMapGLSurfaceView = mapGLSurfaceView;
        mDirectionsType = direction;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        // The first check below that fails decides the single callback reported. Each later check
        // reads this bitmap's size or pixels.
        Bitmap bitmap = mMapGLSurfaceView.GeneratePFBitmap(mStartPointF, mDestPointF);
        if (bitmap == null) {
            mOnPFListener.onPFErrorUnknown();
        }
        else if (mStartPoint.x == mDestPoint.x && mStartPoint.y == mDestPoint.y) {
            mOnPFListener.onPFErrorStartSameDestination();
        }
        else if (mStartPoint.x < 0 || mStartPoint.y < 0 || mStartPoint.x >= bitmap.getWidth() || mStartPoint.y >= bitmap.getHeight()) {
            mOnPFListener.onPFErrorStartOut();
        }
        else if (mDestPoint.x < 0 || mDestPoint.y < 0 || mDestPoint.x >= bitmap.getWidth() || mDestPoint.y >= bitmap.getHeight()) {
            mOnPFListener.onPFErrorDestinationOut();
        }
        else if (bitmap.getPixel(mStartPoint.x, mStartPoint.y) == Color.BLACK) {
            mOnPFListener.onPFErrorStartWall();
        }
        else if (bitmap.getPixel(mDestPoint.x, mDestPoint.y) == Color.BLACK) {
            mOnPFListener.onPFErrorDestinationWall();
        }
        else {
            PFDirection[] directions;
            // Type 1 allows only straight moves, type 2 only diagonal ones, and any other value
            // allows all eight. Diagonal steps never change the parity of x+y, so with type 2 a
            // destination of the other parity always ends in onPFNotFound.
            switch (mDirectionsType) {
                case 1:
                    directions = new PFDirection[] { allDirections[0], allDirections[1], allDirections[2], allDirections[3] };
                    break;

                case 2:
                    directions = new PFDirection[] { allDirections[4], allDirections[5], allDirections[6], allDirections[7] };
                    break;

                default:
                    directions = allDirections;
            }

            // The queue holds cells waiting to be expanded, openHashTable finds those same nodes
            // by key, and closeHashTable holds expanded cells, which no neighbour check enters
            // again.
            PFNodePriorityQueue openQueue = new PFNodePriorityQueue();
            Map<String, PFNode> openHashTable = new HashMap<String, PFNode>();
            Map<String, PFNode> closeHashTable = new HashMap<String, PFNode>();
            PFNode startNode = new PFNode();
            startNode.position = mStartPoint;
            startNode.distFromStart = 0;
            startNode.distToDest = MathUtils.getDist(mStartPoint, mDestPoint);
            startNode.distance = startNode.distFromStart + startNode.distToDest;
            // The space keeps keys distinct: (1, 23) gives "1 23" and (12, 3) gives "12 3". The
            // start node is queued but never put in openHashTable.
            startNode.key = mStartPoint.x + " " + mStartPoint.y;
            openQueue.add(startNode);

            while (openQueue.size() > 0) {
                PFNode currentNode = openQueue.pop();
                openHashTable.remove(currentNode.key);
                if (currentNode.position.x == mDestPoint.x && currentNode.position.y == mDestPoint.y) {
                    currentNode.position.x = mDestPoint.x;
                    currentNode.position.y = mDestPoint.y;

                    // Following previous links from the destination builds the path in reverse, so
                    // index 0 is the destination and the last element is the start, whose
                    // direction stays null.
                    ArrayList<PFNode> path = new ArrayList<PFNode>();
                    path.add(currentNode);
                    PFNode previousNode = currentNode.previous;
                    while (previousNode != null) {
                        path.add(previousNode);
                        previousNode = previousNode.previous;
                    }

                    Timber.d("====== Results ======");
                    Timber.d("Open size   : " + openQueue.size());
                    Timber.d("OpenHT size : " + openHashTable.size());
                    Timber.d("Close size  : " + closeHashTable.size());
                    Timber.d("=====================");

                    // No pixel is read after this point, so the bitmap is released before the path
                    // is purged and reported.
                    bitmap.recycle();
                    bitmap = null;
                    System.gc();

                    purgePath(path);
                    mOnPFListener.onPFEnd(path);
                    return;
                }

                closeHashTable.put(currentNode.key, currentNode);

                for (int directionNumber = 0; directionNumber < directions.length; ++directionNumber) {
                    PFDirection direction = directions[directionNumber];
                    Point neighbourPoint = new Point(currentNode.position.x + direction.x, currentNode.position.y + direction.y);
                    String neighbourKey = neighbourPoint.x + " " + neighbourPoint.y;

                    if (neighbourPoint.x >= 0 && neighbourPoint.y >= 0 && neighbourPoint.x < bitmap.getWidth() && neighbourPoint.y < bitmap.getHeight()
                            && bitmap.getPixel(neighbourPoint.x, neighbourPoint.y) != Color.BLACK // Not a wall
                            && closeHashTable.get(neighbourKey) == null) { // Not visited yet
                        // Cost of reaching the neighbour through the current cell: a distFromStart
                        // of 3.0 plus a diagonal step gives 4.414.
                        float distStepNeighbour = currentNode.distFromStart + (1.0f * direction.length);
                        PFNode neighbourNode = openHashTable.get(neighbourKey);

                        if (neighbourNode != null) {
                            // On a tie the earlier parent is kept. An open node at 5.0 loses to
                            // 4.414, so it leaves the queue and is rewritten below, then queued
                            // again with its new distance.
                            if (neighbourNode.distFromStart <= distStepNeighbour) { // Existing path is as short or shorter
                                // Drop this path candidate
                                continue;
                            }
                            else { // Current path is better
                                // Drop the existing path one
                                openQueue.remove(neighbourNode);
                            }
                        }
                        else {
                            // This node isnt referenced
                            neighbourNode = new PFNode();
                        }

                        // Rewrite the existing path with the new one
                        neighbourNode.position = neighbourPoint;
                        neighbourNode.key = neighbourKey;
                        neighbourNode.previous = currentNode;
                        neighbourNode.distFromStart = distStepNeighbour;
                        neighbourNode.distToDest = MathUtils.getDist(neighbourPoint, mDestPoint);
                        neighbourNode.distance = neighbourNode.distFromStart + neighbourNode.distToDest;
                        neighbourNode.direction = direction;
                        openQueue.addElement(neighbourNode);
                        openHashTable.put(neighbourKey, neighbourNode);
                    }
                }
            }

            // Reached once the queue runs empty without the destination ever being popped.
            mOnPFListener.onPFNotFound();
        }
    }

    /**
     * Keeps the destination and each node whose arriving direction differs from the last kept one,
     * dropping the nodes inside straight runs. Directions are compared by identity, which works
     * because every node's direction is one of the shared allDirections instances. Nodes reached
     * by right, right, up, up, then the start (null), keep the first, the third and the start: the
     * corner plus both ends.
     */
    private void purgePath(ArrayList<PFNode> path) {
        Iterator<PFNode> iterator = path.iterator();
        PFDirection previousDir = null;
        boolean isFirstNode = true;
        while (iterator.hasNext()) {
            if (isFirstNode) {
                previousDir = iterator.next().direction;
                isFirstNode = false;
            }
            else {
                PFNode currentNode = iterator.next();
                if (currentNode.direction == previousDir) {
                    iterator.remove();
                }
                else {
                    previousDir = currentNode.direction;
                }
            }
        }
    }

    /**
     * run makes these calls, so once the task is started they arrive on its own thread, not on the
     * UI thread.
     */
    public interface OnPFListener {
        public void onPFEnd(ArrayList<PFNode> points);
        public void onPFErrorStartSameDestination();
        public void onPFErrorStartOut();
        public void onPFErrorDestinationOut();
        public void onPFErrorStartWall();
        public void onPFErrorDestinationWall();
        public void onPFNotFound();
        public void onPFErrorUnknown();
    }
}
