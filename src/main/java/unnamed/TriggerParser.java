package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes the trigger time of a notification (the DECLENCHEMENT column) in the site's
 * time zone.
 */
public class TriggerParser {

	/**
	 * A 24-hour time with no zone in the text, so it must be read back in the zone it was written
	 * in.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The time zone with this id; the device's own when the id is empty.
	 */
	public static TimeZone parse(String zoneId) {
		// TimeZone.getTimeZone falls back to GMT for an unknown id.
		return TextUtils.isEmpty(zoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
	}

	public static String format(Date date, TimeZone zone) {
		// A new formatter on each call, since SimpleDateFormat is not safe to share between
		// threads.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		format.setTimeZone(zone);
		return format.format(date);
	}

	/**
	 * Null when the text is empty or not in the column's format.
	 */
	public static Date parseDate(String text, TimeZone zone) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		format.setTimeZone(zone);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
