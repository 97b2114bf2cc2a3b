package com.alsadex.modules.map.pathfinding;

import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dijkstra over route points: every pair of points of a same map is joined by their straight
 * distance, and links join points of different maps at a given distance.
 */
public class PFGraph {

    /**
     * Shortest route from start to end over the links (each one a directed move from its start to
     * its end costing the distance of the same index) and straight moves between points of a same
     * map. Points with the same type and reference id on the same map are one node. Returns the
     * steps, one per map in route order, or null when end cannot be reached.
     */
    public static ArrayList<PathFindingStep> computeSteps(PathFindingPoint start, PathFindingPoint end,
                                                   List<PathFindingStep> links, List<Float> distances) {
        Map<String, PFNode> nodes = new HashMap<String, PFNode>();
        Map<String, List<PFNode>> nodesByMap = new HashMap<String, List<PFNode>>();
        Map<String, List<Object[]>> linksFrom = new HashMap<String, List<Object[]>>();

        PFNode startNode = node(nodes, nodesByMap, start);
        PFNode endNode = node(nodes, nodesByMap, end);
        for (int i = 0; i < links.size(); i++) {
            PFNode from = node(nodes, nodesByMap, links.get(i).getStart());
            PFNode to = node(nodes, nodesByMap, links.get(i).getEnd());
            List<Object[]> out = linksFrom.get(from.key);
            if (out == null) {
                out = new ArrayList<Object[]>();
                linksFrom.put(from.key, out);
            }
            out.add(new Object[]{to, distances.get(i)});
        }

        for (PFNode node : nodes.values()) {
            node.distFromStart = Float.POSITIVE_INFINITY;
            node.distance = Double.POSITIVE_INFINITY;
        }
        startNode.distFromStart = 0;
        startNode.distance = 0;

        PFNodePriorityQueue openQueue = new PFNodePriorityQueue();
        Map<String, PFNode> closed = new HashMap<String, PFNode>();
        openQueue.add(startNode);
        while (openQueue.size() > 0) {
            PFNode current = openQueue.pop();
            if (closed.containsKey(current.key)) {
                continue;
            }
            closed.put(current.key, current);
            if (current == endNode) {
                break;
            }

            List<Object[]> moves = new ArrayList<Object[]>();
            for (PFNode sameMap : nodesByMap.get(current.point.getMapId())) {
                if (sameMap != current) {
                    moves.add(new Object[]{sameMap, straightDistance(current.point, sameMap.point)});
                }
            }
            if (linksFrom.containsKey(current.key)) {
                moves.addAll(linksFrom.get(current.key));
            }
            for (Object[] move : moves) {
                PFNode neighbour = (PFNode) move[0];
                float cost = current.distFromStart + (Float) move[1];
                if (!closed.containsKey(neighbour.key) && cost < neighbour.distFromStart) {
                    openQueue.remove(neighbour);
                    neighbour.distFromStart = cost;
                    neighbour.distance = cost;
                    neighbour.previous = current;
                    openQueue.add(neighbour);
                }
            }
        }

        if (!closed.containsKey(endNode.key)) {
            return null;
        }

        ArrayList<PathFindingPoint> route = new ArrayList<PathFindingPoint>();
        for (PFNode node = endNode; node != null; node = node.previous) {
            route.add(0, node.point);
        }
        return splitByMap(route);
    }

    private static PFNode node(Map<String, PFNode> nodes, Map<String, List<PFNode>> nodesByMap, PathFindingPoint point) {
        String key = point.getRefID() != null
                ? point.getMapId() + "|" + point.getTypePoint() + "|" + point.getRefID()
                : point.getMapId() + "|@" + System.identityHashCode(point);
        PFNode node = nodes.get(key);
        if (node == null) {
            node = new PFNode();
            node.key = key;
            node.point = point;
            nodes.put(key, node);
            List<PFNode> mapNodes = nodesByMap.get(point.getMapId());
            if (mapNodes == null) {
                mapNodes = new ArrayList<PFNode>();
                nodesByMap.put(point.getMapId(), mapNodes);
            }
            mapNodes.add(node);
        }
        return node;
    }

    private static Float straightDistance(PathFindingPoint a, PathFindingPoint b) {
        return (float) Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
    }

    /**
     * One step per run of consecutive route points on a same map, from its first point to its
     * last. The route's own ends are typed start and end, the other step ends nextStep (leaving the
     * map) and prevStep (arriving on it).
     */
    private static ArrayList<PathFindingStep> splitByMap(List<PathFindingPoint> route) {
        ArrayList<PathFindingStep> steps = new ArrayList<PathFindingStep>();
        int runStart = 0;
        for (int i = 1; i <= route.size(); i++) {
            if (i == route.size() || !route.get(i).getMapId().equals(route.get(runStart).getMapId())) {
                PathFindingStep step = new PathFindingStep();
                step.setStart(copy(route.get(runStart), runStart == 0 ? Type.start : Type.prevStep));
                step.setEnd(copy(route.get(i - 1), i == route.size() ? Type.end : Type.nextStep));
                steps.add(step);
                runStart = i;
            }
        }
        return steps;
    }

    private static PathFindingPoint copy(PathFindingPoint point, Type type) {
        PathFindingPoint copy = new PathFindingPoint(point.getX(), point.getY(), point.getMapId());
        copy.setRefID(point.getRefID());
        copy.setTypePoint(point.getTypePoint());
        copy.setType(type);
        return copy;
    }
}
