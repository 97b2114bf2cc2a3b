package unnamed;

/**
 * A circle of the plane: a centre and a radius.
 */
public class CircleRegion {

	protected Point2D center;
	protected double radius;

	protected CircleRegion() {
		center = new Point2D();
		// Empty centre and NaN radius until they are set.
		radius = Double.NaN;
	}

	public CircleRegion(Point2D center, double radius) {
		// The centre is copied, so the caller's point can change without moving the circle.
		this.center = new Point2D(center);
		this.radius = radius;
	}

	public Point2D getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}
}
