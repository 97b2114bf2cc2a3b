/*
 * Turns a timestamp into a localized phrase relative to now, such as minutes ago or in a few
 * weeks, using app string resources. getRelativeDate measures the gap in whole seconds and picks a
 * bucket by thresholds. It then returns either a fixed string or a count formatted by
 * getPluralTimeUnits, getPluralMonth or the weekday helpers. The six plural arrays are shared
 * static state that getRelativeDate refills on every call before using them.
 */
package com.alsadex.utils;

import com.alsadex.Application;
import com.alsadex.sforl.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateRelativeUtils {

	private static String[] mPluralHourStrings;

	private static String[] mPluralMinuteStrings;

	private static String[] mPluralSecondStrings;

	private static String[] mPluralNextHourStrings;

	private static String[] mPluralNextMinuteStrings;

	private static String[] mPluralNextSecondStrings;

	/**
	 * Index order must match getPluralTimeUnits: 0 for 2 to 4, 1 for numbers ending in 1 but not
	 * 11, 2 for endings 2 to 4 outside 12 to 14, 3 for all others.
	 */
	private static void initPluralStrings() {
		mPluralHourStrings = new String[] {
				getStringDateIdentifier(R.string.x_hours_ago__2to4),
				getStringDateIdentifier(R.string.x_hours_ago__ends_in_1not11),
				getStringDateIdentifier(R.string.x_hours_ago__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.x_hours_ago__other) };

		mPluralMinuteStrings = new String[] {
				getStringDateIdentifier(R.string.x_minutes_ago__2to4),
				getStringDateIdentifier(R.string.x_minutes_ago__ends_in_1not11),
				getStringDateIdentifier(R.string.x_minutes_ago__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.x_minutes_ago__other) };

		mPluralSecondStrings = new String[] {
				getStringDateIdentifier(R.string.x_seconds_ago__2to4),
				getStringDateIdentifier(R.string.x_seconds_ago__ends_en_1not11),
				getStringDateIdentifier(R.string.x_seconds_ago__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.x_seconds_ago__other) };

		mPluralNextHourStrings = new String[] {
				getStringDateIdentifier(R.string.in_x_hours__2to4),
				getStringDateIdentifier(R.string.in_x_hours__ends_in_1not11),
				getStringDateIdentifier(R.string.in_x_hours__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.in_x_hours__other) };

		mPluralNextMinuteStrings = new String[] {
				getStringDateIdentifier(R.string.in_x_minutes__2to4),
				getStringDateIdentifier(R.string.in_x_minutes__ends_in_1not11),
				getStringDateIdentifier(R.string.in_x_minutes__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.in_x_minutes__other) };

		mPluralNextSecondStrings = new String[] {
				getStringDateIdentifier(R.string.in_seconds__2to4),
				getStringDateIdentifier(R.string.in_seconds__ends_en_1not11),
				getStringDateIdentifier(R.string.in_seconds__ends_in_2to4_not_12to14),
				getStringDateIdentifier(R.string.in_seconds__other) };
	}

	/**
	 * Counts below 2 or above 12 give an empty string; the month bucket in getRelativeDate only
	 * produces 2 to 12.
	 */
	private static String getPluralMonth(int month, boolean future) {
		month = Math.abs(month);
		if (month < 2) {
			return "";
		} else if (month >= 2 && month <= 4) {

			return String.format(future == false ? getStringDateIdentifier(R.string.x_months_ago__2to4)
					: getStringDateIdentifier(R.string.in_x_months__2to4), month);
		} else if (month >= 5 && month <= 12) {
			return String.format(future == false ? getStringDateIdentifier(R.string.x_months_ago__5to12)
					: getStringDateIdentifier(R.string.in_x_months__5to12), month);
		} else {
			return "";
		}
	}

	/**
	 * Examples: 3 uses form 0; 21 and 101 use form 1; 22 uses form 2; 5, 12 and 111 use form 3;
	 * counts of 1 or less give an empty string.
	 */
	private static String getPluralTimeUnits(final int num, final String[] resources) {
		int lastDigit = num % 10;
		int lastTwoDigits = num % 100;
		// Counts 2 to 4 are caught here before the digit rules, so form 2 only ever sees 22 and
		// up.
		if (num <= 1) {
			return "";
		} else if (num >= 2 && num <= 4) {
			return String.format(resources[0], num);

		} else if (lastDigit == 1 && lastTwoDigits != 11) {
			return String.format(resources[1], num);
		} else if (lastDigit >= 2 && lastDigit <= 4 && (lastTwoDigits < 12 || lastTwoDigits > 14)) {
			return String.format(resources[2], num);

		} else {
			return String.format(resources[3], num);
		}
	}

	private static String getOnDayOfWeek(int nDayOfWeek) {
		return String.format(getStringDateIdentifier(R.string.on_day_of_week__other), getDayOfWeek(nDayOfWeek));
	}

	/**
	 * Takes a Calendar day constant; any other value yields an empty name.
	 */
	private static String getDayOfWeek(int nDayOfWeek) {
		String szConstDayOfWeek = "";
		switch (nDayOfWeek) {
		case Calendar.MONDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.monday);
			break;
		case Calendar.TUESDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.friday);
			break;
		case Calendar.SATURDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.saturday);
			break;
		case Calendar.SUNDAY:
			szConstDayOfWeek = getStringDateIdentifier(R.string.sunday);
			break;
		}
		return szConstDayOfWeek;
	}

	public static String getRelativeDate(final long nDateMillis) {
		// Must run before any getPluralTimeUnits call below, since the arrays start out null.
		initPluralStrings();

		String szRelativeDate = "";
		Date dateObjNow = new Date();
		Calendar calNow = Calendar.getInstance();
		calNow.setTime(dateObjNow);

		// Date
		Date dateObj = new Date();
		dateObj.setTime(nDateMillis);
		Calendar calDateObj = Calendar.getInstance();
		calDateObj.setTime(dateObj);
		// A timestamp equal to now counts as past, giving a difference of 0 that the seconds
		// bucket turns into 2.
		boolean isFuture = dateObj.after(dateObjNow);
		long nDifferenceInSeconds = 0;

		// Positive for past dates and negative for future ones; toSeconds truncates toward zero,
		// so a date half a second ahead still gives 0 and lands in the future seconds bucket.
		nDifferenceInSeconds = TimeUnit.MILLISECONDS
				.toSeconds(dateObjNow.getTime() - dateObj.getTime());

		if (isFuture == false) {
			// Thresholds are in seconds: 3.15360e7 is 365 days, 3.95280e6 is 45.75 days, 2.1168e6
			// is 24.5 days, 604800 is 7 days and 4.32e5 is 5 days.
			if (nDifferenceInSeconds > 3.15360e7) {
				szRelativeDate = getStringDateIdentifier(R.string.over_a_year_ago);
				return szRelativeDate;
			} else if (nDifferenceInSeconds > 3.95280e6) {
				// Adding half of 2.6352e6 (30.5 days) rounds to the nearest month: 50 days is
				// 4.32e6 s, and (4.32e6 + 1.3176e6) / 2.6352e6 is about 2.14, so 2 months.
				szRelativeDate = getPluralMonth(
						(int) ((nDifferenceInSeconds + 1.31760e6) / 2.63520e6), isFuture);
				return szRelativeDate;
			} else if (nDifferenceInSeconds >= 2.1168e6) {
				// Unlike the neighbouring branches this does not return here; it reaches the final
				// return with the same value.
				szRelativeDate = getStringDateIdentifier(R.string.about_a_month_ago);
			} else if (nDifferenceInSeconds >= 604800) {
				// This bucket spans 7 to under 24.5 days, so nWeek is 1 to 3; 15 days gives 2
				// weeks.
				int nWeek = (int) (nDifferenceInSeconds / 604800);
				if (nWeek > 1) {
					szRelativeDate = String.format(getStringDateIdentifier(R.string.x_weeks_ago__2to4), nWeek);
					return szRelativeDate;
				} else {
					szRelativeDate = getStringDateIdentifier(R.string.about_a_week_ago);
					return szRelativeDate;
				}
			} else if (nDifferenceInSeconds >= 4.32000e5) {
				// From 5 to under 7 days back, the weekday is named through the last_day_of_week
				// string; from 1 to under 5 days, the plain on-day form is used.
				szRelativeDate = String.format(getStringDateIdentifier(R.string.last_day_of_week),
						getDayOfWeek(calDateObj.get(Calendar.DAY_OF_WEEK)));
			} else if (nDifferenceInSeconds >= 86400) {
				szRelativeDate = getOnDayOfWeek(calDateObj.get(Calendar.DAY_OF_WEEK));
			} else if (nDifferenceInSeconds >= 7200) {
				// The gap is between 2 and 24 hours, so the count is 2 to 23 and always gets a
				// plural form.
				szRelativeDate = getPluralTimeUnits((int) (nDifferenceInSeconds / 3600), mPluralHourStrings);
			} else if (nDifferenceInSeconds >= 3600) {
				szRelativeDate = getStringDateIdentifier(R.string.about_an_hour_ago);
			} else if (nDifferenceInSeconds >= 120) {
				// 120 to 3599 seconds gives 2 to 59 minutes.
				szRelativeDate = getPluralTimeUnits((int) (nDifferenceInSeconds / 60), mPluralMinuteStrings);
			} else if (nDifferenceInSeconds >= 60) {
				szRelativeDate = getStringDateIdentifier(R.string.about_a_minute_ago);
			} else {
				// 0 or 1 becomes 2, because getPluralTimeUnits returns an empty string for counts
				// of 1 or less.
				int nPluralSeconds = (int) nDifferenceInSeconds > 1 ? (int) nDifferenceInSeconds : 2;
				szRelativeDate = getPluralTimeUnits(nPluralSeconds, mPluralSecondStrings);
			}
		} else {// next
			// Mirror of the past branch with the thresholds negated; counts use the absolute
			// value.
			if (nDifferenceInSeconds < -3.15360e7) {
				szRelativeDate = getStringDateIdentifier(R.string.in_over_a_year);
				return szRelativeDate;
			} else if (nDifferenceInSeconds < -3.95280e6) {
				// month count rounded from the elapsed time, as for past dates
				szRelativeDate = getPluralMonth(
						(int) ((Math.abs(nDifferenceInSeconds) + 1.31760e6) / 2.63520e6), isFuture);
				return szRelativeDate;
			} else if (nDifferenceInSeconds <= -2.1168e6) {
				szRelativeDate = getStringDateIdentifier(R.string.in_about_a_month);
			} else if (nDifferenceInSeconds <= -604800) {
				int nWeek = (int) (Math.abs(nDifferenceInSeconds) / 604800);
				if (nWeek > 1) {
					szRelativeDate = String.format(getStringDateIdentifier(R.string.in_x_weeks__2to4), nWeek);
					return szRelativeDate;
				} else {
					szRelativeDate = getStringDateIdentifier(R.string.in_about_a_week);
					return szRelativeDate;
				}
			} else if (nDifferenceInSeconds <= -4.32000e5) {
				szRelativeDate = String.format(getStringDateIdentifier(R.string.next_day_of_week),
						getDayOfWeek(calDateObj.get(Calendar.DAY_OF_WEEK)));
			} else if (nDifferenceInSeconds <= -86400) {
				szRelativeDate = getOnDayOfWeek(calDateObj.get(Calendar.DAY_OF_WEEK));
			} else if (nDifferenceInSeconds <= -7200) {
				szRelativeDate = getPluralTimeUnits((int) (Math.abs(nDifferenceInSeconds) / 3600), mPluralNextHourStrings);
			} else if (nDifferenceInSeconds <= -3600) {
				szRelativeDate = getStringDateIdentifier(R.string.in_about_an_hour_ago);
			} else if (nDifferenceInSeconds <= -120) {
				szRelativeDate = getPluralTimeUnits((int) (Math.abs(nDifferenceInSeconds) / 60), mPluralNextMinuteStrings);
			} else if (nDifferenceInSeconds <= -60) {
				szRelativeDate = getStringDateIdentifier(R.string.in_about_a_minute);
			} else {
				// As in the past branch, 0 or 1 seconds is raised to 2.
				int nPluralSeconds = (int) Math.abs(nDifferenceInSeconds) > 1 ? (int) Math.abs(nDifferenceInSeconds) : 2;
				szRelativeDate = getPluralTimeUnits(nPluralSeconds, mPluralNextSecondStrings);
			}
		}

		return szRelativeDate;
	}

	public static String getStringDateIdentifier(int resourceId) {
		return getStringDateIdentifier(resourceId, 0);
	}

	/**
	 * Returns null for resource id 0; a number of 0 loads the plain string, and any other number
	 * is passed as a format argument.
	 */
	public static String getStringDateIdentifier(int resourceId, int number) {
		if (resourceId == 0) {
			return null;
		}

		String result;
		if (number == 0) {
			result = Application.getInstance().getString(resourceId);
		} else {
			result = Application.getInstance().getString(resourceId, number);
		}
		return result;
	}

}
