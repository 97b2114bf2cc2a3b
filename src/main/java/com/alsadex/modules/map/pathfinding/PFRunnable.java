/*
 * Turns the two selected items into route points and passes them to PFGraph.computeSteps. When the
 * items lie on different maps, it also passes every waypoint of the current event that has both
 * ends, as a link from its source to its destination, together with that waypoint's distance. run
 * does its work on whatever thread runs it and ends by handing the result to the listener on that
 * same thread. The listener must be set before run, or the result is lost.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.Application;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Finds the shortest route between two selectable items that may lie on different maps, through
 * the event's waypoints (a waypoint links a location of one map to a location of another: stairs,
 * lifts...). The route is handed over as one step per map crossed (see PFGraph); PFTask then
 * finds the way inside each map.
 */
public class PFRunnable implements Runnable {

    /**
     * Called once at the end of each run. steps is null when either item is missing or when
     * computeSteps finds no route.
     */
    public interface OnDijkstraEndListener {
        void onDijkstraEnd(ArrayList<PathFindingStep> steps, boolean showProgress);
    }

    private final boolean mShowProgress;
    private final SelectableItem mStart;
    private final SelectableItem mDestination;
    private OnDijkstraEndListener mOnDijkstraEndListener;

    public PFRunnable(boolean showProgress, SelectableItem start, SelectableItem destination) {
        mShowProgress = showProgress;
        mStart = start;
        mDestination = destination;
    }

    public void setOnDijkstraEndListener(OnDijkstraEndListener listener) {
        mOnDijkstraEndListener = listener;
    }

    /**
     * Hands null steps to the listener when there is no route.
     */
    @Override
    public void run() {
        ArrayList<PathFindingStep> steps = null;
        // With a null item no search is done, but the listener is still called, with null steps.
        if (mStart != null && mDestination != null) {
            PathFindingPoint from = itemPoint(mStart);
            PathFindingPoint to = itemPoint(mDestination);

            List<PathFindingStep> links = new ArrayList<PathFindingStep>();
            List<Float> distances = new ArrayList<Float>();
            // Waypoints are loaded only when the two maps differ. On the same map, computeSteps
            // gets empty lists.
            if (!from.getMapId().equals(to.getMapId())) {
                List<Waypoint> waypoints = MapModuleProvider.getWaypointsOrderedByMap(Application.getInstance().getEventId());
                for (Waypoint waypoint : waypoints) {
                    MapLocation source = waypoint.getSource();
                    MapLocation destination = waypoint.getDestination();
                    // A waypoint is skipped as a whole, so links and distances stay the same
                    // length and index i of each list describes the same waypoint.
                    if (source == null || destination == null) {
                        continue;
                    }
                    PathFindingStep link = new PathFindingStep();
                    link.setStart(locationPoint(source));
                    link.setEnd(locationPoint(destination));
                    links.add(link);
                    Object distance = waypoint.getDistance();
                    // A distance that is not a Number counts as 0.
                    distances.add(distance instanceof Number ? ((Number) distance).floatValue() : 0f);
                }
            }
            // links.get(i) and distances.get(i) are the link and the cost of the same waypoint.
            steps = PFGraph.computeSteps(from, to, links, distances);
            if (steps == null) {
                Timber.d("No route from %s to %s", from.getMapId(), to.getMapId());
            }
        }
        if (mOnDijkstraEndListener != null) {
            mOnDijkstraEndListener.onDijkstraEnd(steps, mShowProgress);
        }
    }

    /**
     * A booth item becomes a BOOTH point. Any other item type becomes a POI point.
     */
    private static PathFindingPoint itemPoint(SelectableItem item) {
        PathFindingPoint point = new PathFindingPoint(item.getX(), item.getY(), item.getMapId());
        point.setRefID(item.getRefId());
        point.setTitle(item.getTitle());
        point.setTypePoint(item.getItemType() == SelectableItem.ItemType.BOOTH
                ? PathFindingPoint.TypePoint.BOOTH : PathFindingPoint.TypePoint.POI);
        return point;
    }

    /**
     * Waypoint ends always become POI points, with the location's id as refID and no title.
     */
    private static PathFindingPoint locationPoint(MapLocation location) {
        PathFindingPoint point = new PathFindingPoint(location.getX(), location.getY(), location.getMapId());
        point.setRefID(location.getId());
        point.setTypePoint(PathFindingPoint.TypePoint.POI);
        return point;
    }

}
