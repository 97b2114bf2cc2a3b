package unnamed;

/**
 * A segment between two points; GeometryUtils also uses it as the line through them.
 */
public class LineSegment {

	private Point2D start = new Point2D();
	private Point2D end = new Point2D();

	public LineSegment() {
	}

	public void set(Point2D start, Point2D end) {
		// The given points are kept, not copied, so changing them later moves the segment.
		this.start = start;
		this.end = end;
	}

	public Point2D getStart() {
		return start;
	}

	public Point2D getEnd() {
		return end;
	}

	/**
	 * A new segment is empty: its points are NaN.
	 */
	public boolean isEmpty() {
		return start.isEmpty() || end.isEmpty();
	}
}
