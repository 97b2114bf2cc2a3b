/*
 * Turns one date or a from–to pair into display text for a locale and time zone. The display
 * option picks date only (0), time only (1) or date and time (2). A range within one day repeats
 * less of the date than a range over several days, and both halves are joined with " - ". When the
 * 24-hour flag is set, each locale pattern is rewritten before use; Builder supplies defaults and
 * derives that flag from the locale.
 */
package com.alsadex.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GEDateFormat
{
	private TimeZone	mTimeZone;
	/**
	 * 0 = date, 1 = time, 2 = date and time; any other value leaves the formats null, so a single
	 * date formats to null.
	 */
	private int			mDisplayOptions;
	private Locale		mLocale;
	private boolean		mIs24HourFormat;

	public GEDateFormat(TimeZone timeZone, int displayOptions, Locale mLocale, boolean is24HourFormat)
	{
		super();
		mTimeZone = timeZone;
		mDisplayOptions = displayOptions;
		this.mLocale = mLocale;
		mIs24HourFormat = is24HourFormat;
	}

	/**
	 * Format the given dates in order to match the locale
	 */
	public String format(Date from, Date to)
	{
		String ret = null;
		if (from == null && to == null)
		{
			return null;
		}
		else if (from != null && to != null)
		{
			// The day test uses mTimeZone, so two instants can count as the same day in one zone
			// and as different days in another.
			if (DateUtils.isSameDay(from, to, mTimeZone))
			{
				ret = formatSameDay(from, to);
			}
			else
			{
				ret = formatDifferentDays(from, to);
			}
		}
		else
		{
			// With one date missing, the other is formatted alone.
			ret = formatSimpleDate(from == null ? to : from);
		}

		return ret;
	}

	/**
	 * Format two different days to a single string
	 */
	private String formatDifferentDays(Date from, Date to)
	{
		String ret = null;
		// Identical instants are shown as one date instead of a range.
		if (from.equals(to))
		{
			ret = formatSimpleDate(from);
		}
		else
		{
			DateFormat format1 = null, format2 = null;
			switch (mDisplayOptions)
			{
			case 0:
				format1 = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);
				format2 = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);
				break;
			case 1:
				format1 = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
				format2 = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
				break;
			case 2:
				format1 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, mLocale);
				format2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, mLocale);
				break;
			}

			if(mIs24HourFormat)
			{
				if(format1 instanceof SimpleDateFormat)
				{
					String oldPattern = ((SimpleDateFormat)format1).toPattern();
					// Switches 12-hour fields to 24-hour and drops the AM/PM marker; for example,
					// a SHORT time pattern "h:mm a" becomes "H:mm ", keeping the space that stood
					// before the marker.
					String newPattern = oldPattern.replaceAll("h", "H").replaceAll("a", "");
					format1 = new SimpleDateFormat(newPattern, mLocale);
				}

				if(format2 instanceof SimpleDateFormat)
				{
					String oldPattern = ((SimpleDateFormat)format2).toPattern();
					String newPattern = oldPattern.replaceAll("h", "H").replaceAll("a", "");
					format2 = new SimpleDateFormat(newPattern, mLocale);
				}
			}

			ret = StringUtils.join(" - ", new String[] { setTimeZoneAndFormat(format1, from), setTimeZoneAndFormat(format2, to) });
		}
		return ret;
	}

	/**
	 * Same as {@link #formatDifferentDays(Date, Date) formatDifferentDays} but for the same day
	 */
	private String formatSameDay(Date from, Date to)
	{
		String ret = null;
		if (from.equals(to))
		{
			ret = formatSimpleDate(from);
		}
		else
		{
			DateFormat format1 = null, format2 = null;
			switch (mDisplayOptions)
			{
			case 0:
				// Option 0 sets only format1, so setTimeZoneAndFormat returns null for the end
				// date.
				format1 = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);
				break;
			case 1:
				format1 = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
				format2 = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
				break;
			case 2:
				// The start shows the LONG date with its time and the end shows only its time,
				// since both fall on the same day.
				format1 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, mLocale);
				format2 = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
				break;
			}

			if(mIs24HourFormat)
			{
				if(format1 instanceof SimpleDateFormat)
				{
					String oldPattern = ((SimpleDateFormat)format1).toPattern();
					String newPattern = oldPattern.replaceAll("h", "H").replaceAll("a", "");
					format1 = new SimpleDateFormat(newPattern, mLocale);
				}

				if(format2 instanceof SimpleDateFormat)
				{
					String oldPattern = ((SimpleDateFormat)format2).toPattern();
					String newPattern = oldPattern.replaceAll("h", "H").replaceAll("a", "");
					format2 = new SimpleDateFormat(newPattern, mLocale);
				}
			}

			ret = StringUtils.join(" - ", new String[] { setTimeZoneAndFormat(format1, from), setTimeZoneAndFormat(format2, to) });
		}
		return ret;
	}

	/**
	 * Returns null when either argument is null; otherwise DateUtils formats the date in mTimeZone
	 * with the given format.
	 */
	private String setTimeZoneAndFormat(DateFormat format, Date date)
	{
		if (format != null && date != null)
		{
			return DateUtils.dateWithTimeZoneAndFormat(date, mTimeZone, format);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Format a single date
	 */
	private String formatSimpleDate(Date date)
	{
		DateFormat format = null;
		switch (mDisplayOptions)
		{
		case 0:
			format = DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale);
			break;
		case 1:
			format = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
			break;
		case 2:
			// A single date uses the MEDIUM time style, where ranges use SHORT.
			format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, mLocale);
			break;
		}

		String ret = null;
		if (format == null)
		{
			ret = null;
		}
		else
		{
			if(mIs24HourFormat && format instanceof SimpleDateFormat)
			{
				String oldPattern = ((SimpleDateFormat) format).toPattern();
				String newPattern = oldPattern.replaceAll("h", "H").replaceAll("a", "");
				format = new SimpleDateFormat(newPattern, mLocale);
			}
			format.setTimeZone(mTimeZone);
			ret = format.format(date);
		}
		return ret;
	}

	public static class Builder
	{
		/**
		 * Defaults are the device time zone and locale, date with time, and a 12-hour clock.
		 */
		private TimeZone	mTimeZone		= TimeZone.getDefault();
		private int			mDisplayOptions	= 2;
		private Locale		mLocale			= Locale.getDefault();
		private boolean 	mIs24HourFormat = false;

		public GEDateFormat build()
		{
			Preconditions.checkNotNull(mTimeZone, "TimeZone cannot be null");
			return new GEDateFormat(mTimeZone, mDisplayOptions, mLocale, mIs24HourFormat);
		}

		public Builder timeZone(TimeZone timeZone)
		{
			mTimeZone = timeZone;
			return this;
		}

		public Builder displayOptions(int displayOptions)
		{
			mDisplayOptions = displayOptions;
			return this;
		}

		public Builder locale(Context context)
		{
			// Takes the configuration locale and sets the 24-hour flag when that locale's LONG
			// time pattern contains "H". If the locale's format is not a SimpleDateFormat, the
			// flag keeps its earlier value.
			mLocale = context.getResources().getConfiguration().locale;
			DateFormat fmt = DateFormat.getTimeInstance(DateFormat.LONG, mLocale);
			if(fmt instanceof SimpleDateFormat) 
			{
				mIs24HourFormat = ((SimpleDateFormat) fmt).toPattern().contains("H");
			}
			return this;
		}
	}
}
