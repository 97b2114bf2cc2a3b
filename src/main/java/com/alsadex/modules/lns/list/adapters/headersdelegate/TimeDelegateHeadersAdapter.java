/*
 * Groups rows by start time in the short time style, formatted through DateUtils with the stored
 * time zone. Its hashCode serves as the header id, so the same clock time on different days shares
 * one header. A null start date gives text "" and id 0, and getGroupText always returns null.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.utils.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private DateFormat mTimeFormat;
	private TimeZone mTimeZone;

	public TimeDelegateHeadersAdapter(TimeZone timeZone) {
		// The format is created without a zone; the zone is kept apart and passed to DateUtils on
		// each call.
		mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		mTimeZone = timeZone;
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		Date startDate = LnsListCursorHelper.getStartDate(cursor);
		return startDate == null ? "" : DateUtils.dateWithTimeZoneAndFormat(startDate,
				mTimeZone, mTimeFormat);
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		Date startDate = LnsListCursorHelper.getStartDate(cursor);
		return startDate == null ? 0 : DateUtils.dateWithTimeZoneAndFormat(startDate,
				mTimeZone, mTimeFormat).hashCode();
	}

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return null;
	}

}
