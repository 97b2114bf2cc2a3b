package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * Settings of the positioning part kept in the app's preferences: the time zone of the site, the
 * number of beacons a weighted centroid uses and whether the weights are logged.
 */
public class ZoneProvider {

	private static final String PREFERENCES = "pis_zone_settings";
	private static final String KEY_TIME_ZONE = "time_zone_id";
	private static final String KEY_MAX_BEACONS = "max_beacons";
	private static final String KEY_LOG_WEIGHTS = "log_weights";
	private static final int DEFAULT_MAX_BEACONS = 4;

	private static ZoneProvider INSTANCE;

	private SharedPreferences preferences;

	private ZoneProvider(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null without a context.
	 */
	public static synchronized ZoneProvider getInstance(Context context) {
		// The first non-null context creates the instance. Called with null before that, this
		// returns null.
		if (INSTANCE == null && context != null) {
			INSTANCE = new ZoneProvider(context);
		}
		return INSTANCE;
	}

	/**
	 * The stored zone id, or the device's own when none is stored.
	 */
	public String getTimeZoneId() {
		// The default is worked out on each call, so with no id stored it follows the device's
		// zone changes.
		return preferences.getString(KEY_TIME_ZONE, TimeZone.getDefault().getID());
	}

	public void setTimeZoneId(String timeZoneId) {
		// apply() writes to disk in the background, but the new value is readable at once.
		preferences.edit().putString(KEY_TIME_ZONE, timeZoneId).apply();
	}

	public int getMaxBeacons() {
		// 4 when nothing is stored.
		return preferences.getInt(KEY_MAX_BEACONS, DEFAULT_MAX_BEACONS);
	}

	public boolean isLogWeights() {
		return preferences.getBoolean(KEY_LOG_WEIGHTS, false);
	}
}
