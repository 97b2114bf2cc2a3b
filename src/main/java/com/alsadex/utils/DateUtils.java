package com.alsadex.utils;

import android.text.TextUtils;

import com.alsadex.Application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        // The era is compared as well, so equal year numbers in different eras do not match. Each
        // calendar is read in its own time zone.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2, TimeZone timeZone) {
        if (date1 == null || date2 == null) {
            return false;
        }
        TimeZone tz = timeZone == null ? TimeZone.getDefault() : timeZone;
        Calendar cal1 = Calendar.getInstance(tz);
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance(tz);
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return isSameDay(date1, date2, TimeZone.getDefault());
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return isSameDay(new Date(millis1), new Date(millis2));
    }

    /**
     * Both strings are times in milliseconds; false when either is not a number.
     */
    public static boolean isSameDay(String millis1, String millis2) {
        try {
            return isSameDay(Long.parseLong(millis1.trim()), Long.parseLong(millis2.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static Calendar DateToCalendar(Date date) {
        // Uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * True when the periods [start1, end1] and [start2, end2] overlap (touching ends excluded).
     */
    public static boolean areSameTime(Date start1, Date end1, Date start2, Date end2) {
        if (start1 == null || end1 == null || start2 == null || end2 == null) {
            return false;
        }
        // The comparisons are strict: a period ending at 10:00 and one starting at 10:00 do not
        // overlap.
        return start1.before(end2) && start2.before(end1);
    }

    /**
     * Every day from the day of start to the day of end, each at midnight (default time zone).
     * With includeEnd false the end day is left out.
     *
     * @throws IllegalArgumentException when a date is missing or end is before start
     */
    public static List<Date> generateDatesBetween(Date start, Date end, boolean includeEnd) {
        if (start == null || end == null || end.before(start)) {
            throw new IllegalArgumentException("Invalid dates " + start + " - " + end);
        }
        List<Date> dates = new ArrayList<>();
        Calendar cal = DateToCalendar(start);
        // Only the start is moved to midnight. The end keeps its time, hence the same-day test in
        // the loop.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar last = DateToCalendar(end);
        // Start Mon 15:00 and end Wed 09:00 give Mon, Tue and Wed at 00:00. With includeEnd false
        // they give Mon and Tue. With includeEnd false and both dates on the same day, the list is
        // empty.
        while (cal.before(last) || isSameDay(cal, last)) {
            if (!includeEnd && isSameDay(cal, last)) {
                break;
            }
            dates.add(cal.getTime());
            // Adding days rolls over month and year ends.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static String dateWithTimeZoneAndFormat(Date date, TimeZone timeZone, DateFormat format) {
        // A clone, so setting the time zone never changes the caller's format.
        DateFormat copy = (DateFormat) format.clone();
        copy.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return copy.format(date);
    }

    /**
     * "from - to" as days (the day once when both are the same day), in the time zone.
     */
    public static String getScreenDates(Date start, Date end, TimeZone timeZone) {
        return build(timeZone, 0).format(start, end);
    }

    /**
     * "from - to" as hours.
     */
    public static String getScreenHours(Date start, Date end, TimeZone timeZone) {
        return build(timeZone, 1).format(start, end);
    }

    /**
     * The day and time of the date.
     */
    public static String getCompleteDate(Date date, TimeZone timeZone) {
        return build(timeZone, 2).format(date, null);
    }

    /**
     * Formats a name holding a time in milliseconds: display 1 as a day, 2 as an hour, 3 as both.
     * A name that is not a number, or another display, comes back unchanged.
     */
    public static String getV6ScreenDates(String name, Integer display, String timeZone) {
        if (TextUtils.isEmpty(name) || display == null || display < 1 || display > 3) {
            return name;
        }
        try {
            Date date = new Date(Long.parseLong(name.trim()));
            // TimeZone.getTimeZone gives GMT for an unknown id.
            TimeZone tz = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
            // Display 1 maps to the options of getScreenDates, 2 to getScreenHours, 3 to
            // getCompleteDate.
            return build(tz, display - 1).format(date, null);
        } catch (NumberFormatException e) {
            return name;
        }
    }

    /**
     * Day of week, day and month, e.g. "Monday 5 March".
     */
    public static String getSchedulerDate(Date date, TimeZone timeZone) {
        return format(date, timeZone, "EEEE d MMMM");
    }

    /**
     * The full date, e.g. "Monday, March 5, 2018".
     */
    public static String getSchedulerFullDate(Date date, TimeZone timeZone) {
        return dateWithTimeZoneAndFormat(date, timeZone, DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()));
    }

    public static String getDayOfWeek(Date date, TimeZone timeZone) {
        return format(date, timeZone, "EEEE");
    }

    public static String getDayOfMonth(Date date, TimeZone timeZone) {
        return format(date, timeZone, "d");
    }

    public static String getMonth(Date date, TimeZone timeZone) {
        return format(date, timeZone, "MMMM");
    }

    private static String format(Date date, TimeZone timeZone, String pattern) {
        // A new SimpleDateFormat on each call, as instances are not thread-safe.
        return dateWithTimeZoneAndFormat(date, timeZone, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    private static GEDateFormat build(TimeZone timeZone, int displayOptions) {
        return new GEDateFormat.Builder()
                .timeZone(timeZone == null ? TimeZone.getDefault() : timeZone)
                .displayOptions(displayOptions)
                .locale(Application.getInstance())
                .build();
    }
}
