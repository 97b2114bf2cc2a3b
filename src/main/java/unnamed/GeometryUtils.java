package unnamed;

/**
 * Plane geometry for the position estimate.
 */
public class GeometryUtils {

	private static final double EPSILON = 1e-12;

	public double distance(Point2D a, Point2D b) {
		return Math.hypot(b.get_x() - a.get_x(), b.get_y() - a.get_y());
	}

	/**
	 * Writes the common points of the pair's circles into px1 and px2 (the same point twice when
	 * they touch) and the radical line into segment: the chord between the two points, or, when
	 * the circles touch, a unit segment across the centre line through the touching point. When
	 * the circles have no common point, px1, px2 and segment are left as they are.
	 */
	public void intersectCircles(AnchorPairIntersection pair, Point2D px1, Point2D px2, LineSegment segment) {
		pair.compute();
		int intersectionCase = pair.getIntersectionCase();
		// Apart (0) and contained (1) have no common point.
		if (intersectionCase < AnchorPairIntersection.CASE_TOUCH_OUTSIDE) {
			return;
		}

		Point2D c1 = pair.getFirst().getCenter();
		Point2D c2 = pair.getSecond().getCenter();
		double r1 = pair.getFirst().getRadius();
		double r2 = pair.getSecond().getRadius();
		double d = pair.getCenterDistance();

		// unit vector from c1 to c2, and its normal
		double ux = (c2.get_x() - c1.get_x()) / d;
		double uy = (c2.get_y() - c1.get_y()) / d;
		double nx = -uy;
		double ny = ux;

		// distance from c1 to the radical line along the centre line
		double a = (r1 * r1 - r2 * r2 + d * d) / (2 * d);
		double h2 = r1 * r1 - a * a;
		// In the touching cases h is forced to 0. A slightly negative h2 from rounding is also
		// treated as 0.
		double h = (intersectionCase == AnchorPairIntersection.CASE_TWO_POINTS && h2 > 0) ? Math.sqrt(h2) : 0;

		double mx = c1.get_x() + a * ux;
		double my = c1.get_y() + a * uy;

		px1.set_2Dpt(mx + h * nx, my + h * ny);
		px2.set_2Dpt(mx - h * nx, my - h * ny);

		if (h > 0) {
			segment.set(new Point2D(px1), new Point2D(px2));
		} else {
			// When touching, the chord shrinks to one point, so the segment reaches one unit along
			// the normal on each side of it.
			segment.set(new Point2D(mx + nx, my + ny), new Point2D(mx - nx, my - ny));
		}
	}

	/**
	 * Writes into result where the lines through the two segments cross. Parallel lines, or an
	 * empty segment, leave result as it is.
	 */
	public void intersectLines(LineSegment first, LineSegment second, Point2D result) {
		if (first.isEmpty() || second.isEmpty()) {
			return;
		}
		double x1 = first.getStart().get_x(), y1 = first.getStart().get_y();
		double x2 = first.getEnd().get_x(), y2 = first.getEnd().get_y();
		double x3 = second.getStart().get_x(), y3 = second.getStart().get_y();
		double x4 = second.getEnd().get_x(), y4 = second.getEnd().get_y();

		// Zero when the lines are parallel.
		double denominator = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		if (Math.abs(denominator) < EPSILON) {
			return;
		}
		double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / denominator;
		// t is not clamped, so the point may lie beyond the ends of the segments.
		result.set_2Dpt(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
	}
}
