package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

/**
 * A beacon seen in a scan, as a circle: centred on the beacon's X/Y position, with the estimated
 * distance to the beacon (the record's accuracy) as radius.
 */
public class RangedAnchor extends CircleRegion {

	public RangedAnchor(PISScanIBeaconScanRecord record) {
		// An invalid record still builds a circle, so callers must check isInvalid before using
		// it.
		super(new Point2D(record.getX(), record.getY()), record.getAccuracy());
		invalid = !record.isValid();
	}

	private boolean invalid;

	/**
	 * True when the record was not valid or gives no usable distance.
	 */
	public boolean isInvalid() {
		// The radius must be finite and above 0 for the circle to be usable.
		return invalid || center.isEmpty() || Double.isNaN(radius) || Double.isInfinite(radius) || radius <= 0;
	}
}
