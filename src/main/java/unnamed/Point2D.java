package unnamed;

/**
 * A point of the plane. A point built without coordinates is empty until both are set.
 */
public class Point2D {

	/**
	 * NaN marks an unset coordinate; isEmpty tests for it.
	 */
	private double x = Double.NaN;
	private double y = Double.NaN;

	public Point2D() {
	}

	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Copies the coordinates, detaching the new point from one the caller may change.
	 */
	public Point2D(Point2D point) {
		this.x = point.x;
		this.y = point.y;
	}

	public double get_x() {
		return x;
	}

	public double get_y() {
		return y;
	}

	public void set_x(double x) {
		this.x = x;
	}

	public void set_y(double y) {
		this.y = y;
	}

	public void set_2Dpt(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public boolean isEmpty() {
		// One NaN coordinate is enough for the point to count as empty.
		return Double.isNaN(x) || Double.isNaN(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
