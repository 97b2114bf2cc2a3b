/*
 * Groups rows by their full start date-time, formatted in the default locale and time zone. The
 * header shows only the time when the row starts on the same day as the previous row, or when
 * mCategory is set with a type other than "all" and display "date"; otherwise it shows date and
 * time. The header id hashes the full date-time text, so only rows with identical formatted start
 * date-times share a header. getGroupText returns the start time in milliseconds, or null when
 * there is no start date.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.list.LnsListCursorHelper;

import java.text.DateFormat;
import java.util.Date;

/**
 * The category field is never set here, so it stays null unless assigned elsewhere.
 */
public class DateTimeDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private DateFormat mDateTimeFormat = DateFormat.getDateTimeInstance();
	private DateFormat mTimeFormat = DateFormat.getTimeInstance();
	private DateFormat mDateFormat = DateFormat.getDateInstance();
	private LnsCategory mCategory;

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return LnsListCursorHelper.getStartDate(cursor) == null ? null
				: String.valueOf(LnsListCursorHelper.getStartDate(cursor)
						.getTime());
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		// For example, starts at 09:00 and 14:00 on the same day give a date-time header, then a
		// time-only header.
		DateFormat format = sameDayThanPrec(cursor)
				|| (mCategory != null
						&& !TextUtils.isEmpty(mCategory.getType())
						&& !mCategory.getType().equals("all") && "date"
							.equals(mCategory.getDisplay())) ? mTimeFormat
				: mDateTimeFormat;
		Date date = LnsListCursorHelper.getStartDate(cursor);
		return date == null ? "" : format.format(date);
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		Date date = LnsListCursorHelper.getStartDate(cursor);
		return date == null ? 0 : mDateTimeFormat.format(date).hashCode();
	}

	/**
	 * Row 0 has no previous row and gives false, as does a null date on either row. After reading
	 * the previous row, the cursor is moved back, because callers keep reading the current row
	 * after this check.
	 */
	private boolean sameDayThanPrec(Cursor cursor) {
		boolean sameDayThanPrec = false;

		int currentPosition = cursor.getPosition();
		if (currentPosition != 0) {
			Date currentDate = LnsListCursorHelper.getStartDate(cursor);
			if (cursor.moveToPrevious()) {
				Date prevDate = LnsListCursorHelper.getStartDate(cursor);
				cursor.moveToPosition(currentPosition);

				if (currentDate != null && prevDate != null) {
					sameDayThanPrec = mDateFormat.format(currentDate).equals(
							mDateFormat.format(prevDate));
				}
			}
		}

		return sameDayThanPrec;
	}
}
