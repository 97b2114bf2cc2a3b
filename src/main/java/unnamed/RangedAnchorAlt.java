/*
 * A scanned beacon as a circle at its alternative X/Y, with the record's accuracy as radius.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

/**
 * Same as RangedAnchor, on the beacon's alternative X/Y coordinates.
 */
public class RangedAnchorAlt extends CircleRegion {

	private boolean invalid;

	public RangedAnchorAlt(PISScanIBeaconScanRecord record) {
		super(new Point2D(record.getAltX(), record.getAltY()), record.getAccuracy());
		invalid = !record.isValid();
	}

	public boolean isInvalid() {
		// Also invalid on an empty centre or a NaN, infinite or non-positive radius.
		return invalid || center.isEmpty() || Double.isNaN(radius) || Double.isInfinite(radius) || radius <= 0;
	}
}
