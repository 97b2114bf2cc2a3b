package unnamed;

/**
 * Addresses of the positioning back office.
 */
public class ApiConfig {

	/**
	 * Where TrackingRequest posts the tracking entries. It has no value here: the app must set it
	 * before exporting, a null address makes the request fail.
	 */
	public static String TRACKING_URL = null;
}
