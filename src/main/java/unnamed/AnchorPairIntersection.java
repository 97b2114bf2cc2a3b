package unnamed;

/**
 * How two circles meet. compute() must be called again after a radius changed. Cases:
 * 0 apart (no common point, each outside the other), 1 one inside the other (no common point),
 * 2 touching from outside, 3 touching from inside (one common point each), 4 crossing at two
 * points.
 */
public class AnchorPairIntersection {

	public static final int CASE_APART = 0;
	public static final int CASE_CONTAINED = 1;
	public static final int CASE_TOUCH_OUTSIDE = 2;
	public static final int CASE_TOUCH_INSIDE = 3;
	public static final int CASE_TWO_POINTS = 4;

	/**
	 * Same unit as the coordinates and radii.
	 */
	private static final double EPSILON = 1e-9;

	private CircleRegion first;
	private CircleRegion second;

	private double centerDistance;
	/**
	 * Stays -1 until compute() first runs.
	 */
	private int intersectionCase = -1;

	public AnchorPairIntersection(CircleRegion first, CircleRegion second) {
		this.first = first;
		this.second = second;
	}

	public void compute() {
		Point2D c1 = first.getCenter();
		Point2D c2 = second.getCenter();
		double r1 = first.getRadius();
		double r2 = second.getRadius();

		centerDistance = Math.hypot(c2.get_x() - c1.get_x(), c2.get_y() - c1.get_y());

		double sum = r1 + r2;
		double diff = Math.abs(r1 - r2);

		// Touching is tested before the strict comparisons, so a distance within EPSILON of r1 +
		// r2 counts as touching, neither apart nor crossing.
		if (Math.abs(centerDistance - sum) <= EPSILON) {
			intersectionCase = CASE_TOUCH_OUTSIDE;
		} else if (centerDistance > sum) {
			intersectionCase = CASE_APART;
		} else if (centerDistance > EPSILON && Math.abs(centerDistance - diff) <= EPSILON) {
			intersectionCase = CASE_TOUCH_INSIDE;
		} else if (centerDistance < diff || centerDistance <= EPSILON) {
			// Same centre counts as contained, whatever the radii
			intersectionCase = CASE_CONTAINED;
		} else {
			intersectionCase = CASE_TWO_POINTS;
		}
	}

	public int getIntersectionCase() {
		return intersectionCase;
	}

	public double getCenterDistance() {
		return centerDistance;
	}

	public CircleRegion getFirst() {
		return first;
	}

	public CircleRegion getSecond() {
		return second;
	}
}
