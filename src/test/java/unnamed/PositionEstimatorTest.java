package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PositionEstimatorTest {

    private static ArrayList<PISScanIBeaconScanRecord> beacons(int method, double rA, double rB, double rC) {
        return new ArrayList<>(Arrays.asList(
                new PISScanIBeaconScanRecord("A", 0, 0, 0, rA, -60, method),
                new PISScanIBeaconScanRecord("B", 10, 0, 0, rB, -70, method),
                new PISScanIBeaconScanRecord("C", 0, 10, 0, rC, -70, method)));
    }

    @Test
    public void trilaterationFindsThePointAtTheThreeRanges() {
        // (3, 4) is 5 from A(0,0), sqrt(65) from B(10,0) and sqrt(45) from C(0,10)
        PISPosition position = new PositionEstimator().locate(beacons(2, 5, Math.sqrt(65), Math.sqrt(45)), null, null);

        assertEquals(3.0, position.get_x(), 1e-9);
        assertEquals(4.0, position.get_y(), 1e-9);
        assertEquals(5.0, position.get_accuracy(), 1e-9);
    }

    @Test
    public void circleIntersectionsGiveTheSamePointWhenAllCirclesCross() {
        PISPosition position = new PositionEstimator().locate(beacons(3, 5, Math.sqrt(65), Math.sqrt(45)), null, null);

        assertEquals(3.0, position.get_x(), 1e-6);
        assertEquals(4.0, position.get_y(), 1e-6);
    }

    @Test
    public void circleIntersectionsPullAPointOutsideAOntoItsEdge() {
        // The trilaterated point (2.25, 2.25) is 3.18 from A, farther than A's range 3: it is moved
        // onto A's circle, toward that point
        PISPosition position = new PositionEstimator().locate(beacons(3, 3, 8, 8), null, null);

        double distanceToA = Math.hypot(position.get_x(), position.get_y());
        assertEquals(3.0, distanceToA, 1e-2);
        assertEquals(position.get_x(), position.get_y(), 0.05);
        assertTrue(position.get_x() > 0);
    }

    @Test
    public void zoneMethodKeepsTheNearestBeaconPosition() {
        PISPosition position = new PositionEstimator().locate(beacons(1, 5, 8, 7), null, null);

        assertEquals(0.0, position.get_x(), 0);
        assertEquals(0.0, position.get_y(), 0);
    }

    @Test
    public void weightedCentroidOfMoreBeaconsThanTheLimitWeighsTheUsedOnesAlike() {
        // four beacons of the same strength on a square's corners, and a fifth beyond the limit of four
        ArrayList<PISScanIBeaconScanRecord> records = new ArrayList<>();
        double[][] corners = {{0, 0}, {10, 0}, {0, 10}, {10, 10}, {100, 100}};
        for (int i = 0; i < corners.length; i++) {
            records.add(new PISScanIBeaconScanRecord("B" + i, corners[i][0], corners[i][1], 0, 5, -70, 5));
        }
        // method 5 is the weighted centroid on the alternative coordinates
        PISPosition position = new PositionEstimator().locate(records, null);

        assertEquals(5.0, position.get_x(), 1e-9);
        assertEquals(5.0, position.get_y(), 1e-9);
    }

    @Test
    public void unusableRangeKeepsTheFirstBeaconAndAnEmptyScanGivesNothing() {
        ArrayList<PISScanIBeaconScanRecord> records = beacons(2, 0, 8, 7);
        // A zero range makes anchor A unusable: the first beacon's own position is kept
        PISPosition position = new PositionEstimator().locate(records, null, null);

        assertEquals(0.0, position.get_x(), 0);
        assertTrue(new PositionEstimator().locate(new ArrayList<PISScanIBeaconScanRecord>(), null, null).isEmpty());
    }
}
