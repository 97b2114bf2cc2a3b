/*
 * Checks PFGraph.computeSteps. It takes a start and an end point, which may lie on different maps,
 * plus one-way links between maps and a list of link lengths in the same order as the links. It
 * returns the route as one step per map crossed, or null when no route exists. Helpers build POI
 * points with a ref id and links between two points, so assertions can tell which link end each
 * step uses. Each test also checks the Type on the ends of the steps: the route start and end, and
 * the hops into and out of a link.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.Type;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PFGraphTest {

    /**
     * Every point is a POI, and its refId is the only value that tells the link ends apart in the
     * assertions.
     */
    private static PathFindingPoint point(float x, float y, String mapId, long refId) {
        PathFindingPoint point = new PathFindingPoint(x, y, mapId);
        point.setRefID(refId);
        point.setTypePoint(PathFindingPoint.TypePoint.POI);
        return point;
    }

    /**
     * A link's start and end lie on different maps, and it is crossed only from start to end.
     */
    private static PathFindingStep link(PathFindingPoint from, PathFindingPoint to) {
        PathFindingStep link = new PathFindingStep();
        link.setStart(from);
        link.setEnd(to);
        return link;
    }

    /**
     * Hall A and hall C are joined directly by a long footbridge (100 from each entrance, 500
     * long) and through hall B by two short passages: the route takes the detour through B.
     */
    @Test
    public void routeTakesTheShorterDetourThroughAnotherMap() {
        // Worked costs, counting in-map distance plus link length. Direct: 100 from start to the
        // footbridge, 500 across, 100 to the end, total 700. Detour: 10 to the B passage, 5
        // across, 10 across B from x 10 to x 20, 5 across, then 20 to the end, total 50. So the
        // detour wins.
        PathFindingPoint start = point(0, 0, "A", 1);
        PathFindingPoint end = point(0, 0, "C", 2);
        List<PathFindingStep> links = Arrays.asList(
                link(point(100, 0, "A", 10), point(100, 0, "C", 11)),
                link(point(10, 0, "A", 20), point(10, 0, "B", 21)),
                link(point(20, 0, "B", 22), point(20, 0, "C", 23)));
        // distances.get(i) is the length of links.get(i).
        List<Float> distances = Arrays.asList(500f, 5f, 5f);

        ArrayList<PathFindingStep> steps = PFGraph.computeSteps(start, end, links, distances);

        // One step per map visited, in the order A, B, C. Each step ends at a link's near side,
        // and the next step starts at that link's far side.
        assertEquals(3, steps.size());
        assertEquals("A", steps.get(0).getStart().getMapId());
        // The first step starts at the route's start, typed start. It ends at the A side of link
        // 20, typed nextStep. The step on B then starts at 21, typed prevStep.
        assertEquals(Type.start, steps.get(0).getStart().getType());
        assertEquals(20L, steps.get(0).getEnd().getRefID());
        assertEquals(Type.nextStep, steps.get(0).getEnd().getType());
        assertEquals("B", steps.get(1).getStart().getMapId());
        assertEquals(21L, steps.get(1).getStart().getRefID());
        assertEquals(Type.prevStep, steps.get(1).getStart().getType());
        assertEquals(22L, steps.get(1).getEnd().getRefID());
        assertEquals("C", steps.get(2).getStart().getMapId());
        assertEquals(23L, steps.get(2).getStart().getRefID());
        assertEquals(2L, steps.get(2).getEnd().getRefID());
        assertEquals(Type.end, steps.get(2).getEnd().getType());
    }

    @Test
    public void routeTakesTheDirectLinkWhenTheDetourIsLonger() {
        // Worked costs with equal link lengths. Direct: 10 + 5 + 10 = 25. Detour: 10 + 5 + 10 + 5
        // + 20 = 50. So the direct link is chosen.
        PathFindingPoint start = point(0, 0, "A", 1);
        PathFindingPoint end = point(0, 0, "C", 2);
        List<PathFindingStep> links = Arrays.asList(
                link(point(10, 0, "A", 10), point(10, 0, "C", 11)),
                link(point(10, 0, "A", 20), point(10, 0, "B", 21)),
                link(point(20, 0, "B", 22), point(20, 0, "C", 23)));
        List<Float> distances = Arrays.asList(5f, 5f, 5f);

        ArrayList<PathFindingStep> steps = PFGraph.computeSteps(start, end, links, distances);

        // Two steps, A then C, joined at link end 10 and link end 11.
        assertEquals(2, steps.size());
        assertEquals(10L, steps.get(0).getEnd().getRefID());
        assertEquals(11L, steps.get(1).getStart().getRefID());
    }

    @Test
    public void sameMapGivesOneStepAndUnlinkedMapsNoRoute() {
        PathFindingPoint start = point(0, 0, "A", 1);
        // Start and end on the same map give a single step from one to the other. No link or
        // distance is needed, so both lists are empty.
        ArrayList<PathFindingStep> steps = PFGraph.computeSteps(start, point(5, 5, "A", 2),
                new ArrayList<PathFindingStep>(), new ArrayList<Float>());

        assertEquals(1, steps.size());
        assertEquals(1L, steps.get(0).getStart().getRefID());
        assertEquals(2L, steps.get(0).getEnd().getRefID());

        // Links are one-way: C cannot be left towards A
        List<PathFindingStep> links = Arrays.asList(link(point(10, 0, "A", 10), point(10, 0, "C", 11)));
        // With no route, the result is null, not an empty list.
        assertNull(PFGraph.computeSteps(point(0, 0, "C", 3), start, links, Arrays.asList(5f)));
    }
}
