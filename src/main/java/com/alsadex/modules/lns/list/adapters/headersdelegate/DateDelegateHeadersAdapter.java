/*
 * Groups rows by the calendar day of their start date, using the long date style in the given time
 * zone. Rows on the same day give the same text, so they share its hashCode as header id. A null
 * start date gives text "" and id 0. getGroupText instead returns the start time in milliseconds,
 * which differs between rows of the same day.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private DateFormat mDateFormat;
	
	public DateDelegateHeadersAdapter(TimeZone timeZone) {
		mDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		// The zone decides the day boundaries. For example, a start at 23:30 UTC is shown under
		// the next day when the zone is UTC+2.
		mDateFormat.setTimeZone(timeZone);
	}

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		// Falls back to an empty string when the start date is null, like the other two methods.
		Date date = LnsListCursorHelper.getStartDate(cursor);
		return date == null ? "" : String.valueOf(date.getTime());
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		Date date = LnsListCursorHelper.getStartDate(cursor);
		return date == null ? "" : mDateFormat.format(date);
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		Date date = LnsListCursorHelper.getStartDate(cursor);
		return date == null ? 0 : mDateFormat.format(date).hashCode();
	}

}
