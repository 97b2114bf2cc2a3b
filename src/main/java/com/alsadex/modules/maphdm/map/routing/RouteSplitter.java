/*
 * Splits a router result, points joined by edges, into route parts at floor changes and building
 * crossings. Each part carries its own points, the summed weight of its edges and the floors or
 * buildings it leaves and enters. splitPath walks points and edges in step, taking edges[i] as the
 * link from points[i] to points[i+1], and binds points to scene geometry through vertical ray
 * traces. Only the last part gets a room id, taken from the route's final point. Every part then
 * turns its points into 3D map positions with processPoints before the list is returned.
 */
package com.alsadex.modules.maphdm.map.routing;

import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class RouteSplitter
{
    /**
     * Null lists give an empty result; otherwise both lists are copied into arrays and passed to
     * the array overload.
     */
    public static List<RoutePart> splitPath(final Scene scene, List<Router.Point> points, List<Router.Edge> edges)
    {
        if (points == null || edges == null)
        {
            return new ArrayList<RoutePart>();
        }

        return splitPath(scene, points.toArray(new Router.Point[points.size()]), edges.toArray(new Router.Edge[edges.size()]));
    }

    /**
     * Needs at least points.length - 1 edges, because one edge is read for each step between
     * consecutive points. Fewer than two points give an empty list. A part's weight is the sum of
     * the edge weights since the part began, and it is rewritten after every step.
     */
    public static List<RoutePart> splitPath(final Scene scene, Router.Point[] points, Router.Edge[] edges)
    {
        ArrayList<RoutePart> parts = new ArrayList<RoutePart>();

        int count = points.length;
        if (count < 2)
            return parts;

        Router.Point prevPoint = null;

        RoutePart currentPart = new RoutePart();
        parts.add(currentPart);

        // A single edge gives one part that holds both points and that edge's weight and type,
        // with no floor or building ids set.
        if (count == 2)
        {
            for (Router.Point pt : points)
                currentPart.addPoint(pt);

            currentPart.setWeight(edges[0].getWeight());
            currentPart.setType(edges[0].getType());
            currentPart.setRoomId(bindToRoom(scene, points[count - 1]));
        }
        else
        {
            Router.Point currPoint = points[0];
            Router.Edge currEdge = edges[0];

            int currentType = currEdge.getType();
            int prevType = currentType;

            double currentWeight = 0.0;
            currentPart.addPoint(currPoint);

            int currentFloorId = currPoint.getFloor();
            int prevFloorId = currentFloorId;

            // Set to 1 from the first floor change until the route reaches two consecutive points
            // on one floor. While it is set, a run of floor changes stays in one part unless the
            // edge type changes.
            int floorsAreChanging = 0;
            Long currentBuildingId = bindToBuilding(scene, currPoint);
            Long prevBuildingId;

            // v indexes the point that edge e reaches. count only counts down the remaining steps,
            // so the loop runs points.length - 1 times.
            int v = 1, e = 0;
            while (count - 1 > 0)
            {
                prevPoint = currPoint;
                currPoint = points[v];

                currEdge = edges[e];

                currentWeight += currEdge.getWeight();

                currentType = currEdge.getType();

                prevFloorId = currentFloorId;
                currentFloorId = currPoint.getFloor();

                prevBuildingId = currentBuildingId;
                currentBuildingId = bindToBuilding(scene, currPoint);

                // Example with floors 0, 0, 1, 2, 2 and four edges of weight 1 and one type. The
                // step to floor 1 marks the first part as leaving floor 0, and the step to floor 2
                // adds nothing new. The last step, on floor 2, closes that part with enter floor 2
                // and weight 3 and opens [p3, p4] with weight 1.
                if (currentFloorId != prevFloorId)
                {
                    if (floorsAreChanging == 0)
                    {
                        currentPart.setLeaveFloorId(prevFloorId);
                        currentPart.setType(currentType);
                        prevType = currentType;
                        floorsAreChanging = 1;
                    }
                    else if (currentType != prevType) // floors change and route type are changing
                    {
                        currentPart.setEnterFloorId(prevFloorId);
                        // The new part starts at prevPoint, so both parts share it, and its weight
                        // restarts with this edge. The closed part keeps the total that was set on
                        // the previous step.
                        currentWeight = currEdge.getWeight();

                        currentPart = new RoutePart();
                        parts.add(currentPart);

                        currentPart.addPoint(prevPoint);
                        currentPart.setLeaveFloorId(prevFloorId);
                        currentPart.setType(currentType);
                        prevType = currentType;
                    }
                }
                else
                {
                    if (floorsAreChanging != 0) // finish part after floors change
                    {
                        // prevFloorId equals currentFloorId here, so the part ends on the floor
                        // where the run of floor changes settled.
                        currentPart.setEnterFloorId(prevFloorId);
                        currentWeight = currEdge.getWeight();

                        currentPart = new RoutePart();
                        parts.add(currentPart);

                        currentPart.addPoint(prevPoint);

                        floorsAreChanging = 0;
                    }
                    else
                    {
                        // set first & last building ids
                        if (currentBuildingId != null && !currentBuildingId.equals(prevBuildingId))
                        {
                            // A null building never counts as a crossing, and prevBuildingId holds
                            // the last known building. So leaving for open ground and then
                            // entering another building is caught on re-entry.
                            currentPart.setLeaveBuildingId(prevBuildingId);
                            currentPart.setEnterBuildingId(currentBuildingId);

                            if ((count - 1) > 1) // process all buildings except for the last transit
                            {
                                // The crossing point ends this part and, through the addPoint
                                // below, also starts the new one, whose weight restarts at 0. The
                                // weight of the crossing edge stays with the part just closed. On
                                // the last edge only the building ids are set and no split
                                // happens.
                                currentPart.addPoint(currPoint);
                                currentPart.setWeight(currentWeight);

                                currentWeight = 0.0;

                                currentPart = new RoutePart();
                                parts.add(currentPart);
                            }
                        }
                    }
                }

                // Runs after any split above, so the point just reached always goes into the part
                // that is current now.
                currentPart.addPoint(currPoint);
                currentPart.setWeight(currentWeight);

                e++;
                v++;
                count--;

                // keep the last known building when the point is outside any building
                if (currentBuildingId == null)
                    currentBuildingId = prevBuildingId;
            }

            // Only the last part gets a room, looked up on the floor of the final point.
            currentPart.setRoomId(bindToRoom(scene, points[points.length - 1]));
        }

        for (RoutePart part : parts)
        {
            part.processPoints(scene);
        }

        return parts;
    }

    /**
     * Returns the geo id of the first ray hit at the point's x and y that lies on the point's
     * floor and has the given geometry type. Returns null when no hit matches or the trace returns
     * null.
     */
    private static Long bindToType(final Scene scene, Router.Point pt, int type)
    {
        final float x = (float) pt.getX(), y = (float) pt.getY();

        Scene.PointInfo[] points = scene.traceVerticalRay(x, y);
        if (points != null)
        {
            for (Scene.PointInfo scenePoint : points)
            {
                if ((scenePoint.getLevel() == pt.getFloor()) && scenePoint.getType() == type)
                    return new Long(scenePoint.getGeoId());
            }
        }

        return null;
    }

    private static Long bindToRoom(final Scene scene, Router.Point pt)
    {
        // geometry type of a room
        return bindToType(scene, pt, 6);
    }

    private static Long bindToBuilding(final Scene scene, Router.Point pt)
    {
        // geometry type of a building
        return bindToType(scene, pt, 0);
    }

    /**
     * The package-private setters let only this class fill a part. Floor ids that are never set
     * stay 0, and so does a type that is never set.
     */
    public static class RoutePart
    {
        private double _weight;
        private ArrayList<Router.Point> _points;
        /**
         * 3D positions that match _points one for one, rebuilt by processPoints and empty until it
         * runs.
         */
        private ArrayList<MapView.Vec3> _mapPoints;

        private int _type;

        Long _roomId = null;
        Long _leaveBuildingId = null;
        Long _enterBuildingId = null;

        int _leaveFloorId;
        int _enterFloorId;

        RoutePart()
        {
            _points = new ArrayList<Router.Point>();
            _mapPoints = new ArrayList<MapView.Vec3>();
        }

        public List<Router.Point> getPoints()
        {
            return _points;
        }

        /**
         * Height comes from the scene hit on the point's own floor, raised by 0.5. With no hit it falls
         * back to floor * 10 + 4.1, so floor 2 gives 24.1.
         */
        public void processPoints(final Scene scene)
        {
            // The constructor always creates _points. With a null scene, the earlier _mapPoints
            // are left as they are.
            if (_points == null || scene == null)
                return;
            _mapPoints = new ArrayList<MapView.Vec3>(_points.size());
            for (Router.Point pt : _points) {
                float x = (float) pt.getX();
                float y = (float) pt.getY();
                float z = pt.getFloor() * 10 + 4.1f;
                Scene.PointInfo[] points = scene.traceVerticalRay(x, y);
                if (points != null) {
                    for (Scene.PointInfo point : points) {
                        // Every point is lifted using its own floor.
                        if (point.getLevel() == pt.getFloor()) {
                            z = point.getZ() + 0.5f;
                            break;
                        }
                    }
                }
                MapView.Vec3 point = new MapView.Vec3(x, y, z);
                _mapPoints.add(point);
            }
        }

        void setWeight(double pWeight)
        {
            _weight = pWeight;
        }

        void setType(int pType)
        {
            _type = pType;
        }

        void setRoomId(Long id)
        {
            _roomId = id;
        }

        void setLeaveBuildingId(Long id)
        {
            _leaveBuildingId = id;
        }

        void setEnterBuildingId(Long id)
        {
            _enterBuildingId = id;
        }

        void setLeaveFloorId(int id)
        {
            _leaveFloorId = id;
        }

        void setEnterFloorId(int id)
        {
            _enterFloorId = id;
        }

        void addPoint(Router.Point point)
        {
            _points.add(point);

        }

        @Override
        public String toString()
        {
            // Building and floor pairs print the entering value before the leaving one.
            return "{ Type: " + _type + "; Weight: "  + _weight + "; Room:" + _roomId + "; Building:" + _enterBuildingId + "," + _leaveBuildingId + "; Floor:" + _enterFloorId + "," + _leaveFloorId + "}";
        }
    }
}
