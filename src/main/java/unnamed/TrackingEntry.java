/*
 * Records one tracking event: its id, date, and the location code, stop, route and category names.
 * Only the constructor sets them, and the getters read them.
 */
package unnamed;

import java.util.Date;

/**
 * One stored tracking event: where (location code, stop, route, category) and when.
 */
public class TrackingEntry {

	private String trackingId;
	private Date date;
	private String locationCode;
	private String stopName;
	private String routeName;
	private String categoryName;

	public TrackingEntry(String trackingId, Date date, String locationCode, String stopName, String routeName, String categoryName) {
		this.trackingId = trackingId;
		this.date = date;
		this.locationCode = locationCode;
		this.stopName = stopName;
		this.routeName = routeName;
		this.categoryName = categoryName;
	}

	public String getTrackingId() {
		return trackingId;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it changes this entry.
	 */
	public Date getDate() {
		return date;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public String getStopName() {
		return stopName;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
