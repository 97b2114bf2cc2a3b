/*
 * Holds one shown notification's id, trigger time, time zone, display flag and source row id.
 * Stored text comes back in through TriggerParser in the five-argument constructor, and
 * toContentValues writes the trigger out again in the same zone.
 */
package unnamed;

import android.content.ContentValues;

import java.util.Date;
import java.util.TimeZone;

/**
 * A row of the "notifications" table: a location notification that was shown, and when.
 */
public class Notification2 {

	private String id;
	private Date trigger;
	private TimeZone zone;
	private boolean flagDisplay;
	/**
	 * Stays -1 unless the row-reading constructor supplies a stored row id.
	 */
	private int rowId = -1;

	/**
	 * A notification triggered now, in the device's time zone.
	 */
	public Notification2() {
		trigger = new Date();
		zone = TimeZone.getDefault();
	}

	public Notification2(String id, String trigger, String zoneId, boolean flagDisplay, int rowId) {
		this.id = id;
		// The zone is parsed first because parseDate reads the trigger text in it; an empty zone
		// id gives the device's zone.
		this.zone = TriggerParser.parse(zoneId);
		this.trigger = TriggerParser.parseDate(trigger, this.zone);
		this.flagDisplay = flagDisplay;
		this.rowId = rowId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getTrigger() {
		return trigger;
	}

	public TimeZone getZone() {
		return zone;
	}

	public void setZone(TimeZone zone) {
		this.zone = zone;
	}

	public boolean isFlagDisplay() {
		return flagDisplay;
	}

	public void setFlagDisplay(boolean flagDisplay) {
		this.flagDisplay = flagDisplay;
	}

	public int getRowId() {
		return rowId;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("ID_NOTIF", id);
		// An empty or unparseable stored trigger leaves trigger null, which is written back as
		// null.
		values.put("DECLENCHEMENT", trigger != null ? TriggerParser.format(trigger, zone) : null);
		values.put("FLAG_DISPLAY", flagDisplay ? 1 : 0);
		return values;
	}
}
