package unnamed;

/**
 * Addresses of the positioning back office.
 */
public class ApiConfig {

	/**
	 * Where TrackingRequest posts the tracking entries. The first commit does not hold its value:
	 * the app must set it before exporting, a null address makes the request fail.
	 */
	public static String TRACKING_URL = null;
}
