/*
 * Static readers for one list row at fixed cursor column positions, turning null columns into
 * null, 0 or false.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

public class LnsListCursorHelper {

    /**
     * These positions must match the column order of the query that produced the cursor; NAME2
     * sits at 15, after COLORS.
     */
    private static final int ID = 0;
    private static final int NAME = 1;
    private static final int DESCRIPTION = 2;
    private static final int DESCRIPTION2 = 3;
    private static final int DATE_START = 4;
    private static final int DATE_END = 5;
    private static final int ICON = 6;
    private static final int HIGHLIGHT = 7;
    private static final int NAME2 = 15;
    private static final int FAVORITE = 10;
    private static final int STATUS = 13;
    private static final int FIELD_VALUE = 12;
    private static final int COLORS = 14;

    public static String getId(Cursor data) {
        // Unlike the other readers, the id has no null check.
        return data.getString(ID);
    }

    public static String getName(Cursor data) {
        return data.isNull(NAME) ? null : data.getString(NAME);
    }

    public static String getName2(Cursor data) {
        return data.isNull(NAME2) ? null : data.getString(NAME2);
    }

    public static String getDescription(Cursor data) {
        return data.isNull(DESCRIPTION) ? null : data.getString(DESCRIPTION);
    }

    public static String getDescription2(Cursor cursor) {
        return cursor.isNull(DESCRIPTION2) ? null : cursor.getString(DESCRIPTION2);
    }
    public static Date getStartDate(Cursor data) {
        // Dates are read as long epoch milliseconds.
        return data.isNull(DATE_START) ? null : new Date(data.getLong(DATE_START));
    }

    public static Date getEndDate(Cursor data) {
        return data.isNull(DATE_END) ? null : new Date(data.getLong(DATE_END));
    }

    public static String getIcon(Cursor data) {
        return data.isNull(ICON) ? null : data.getString(ICON);
    }

    public static int getLightStatus(Cursor data) {
        // A null status reads as 0.
        return data.isNull(STATUS) ? 0 : data.getInt(STATUS);
    }

    public static boolean isHighlight(Cursor data) {
        // True only for a non-null, non-zero value.
        return !data.isNull(HIGHLIGHT) && data.getInt(HIGHLIGHT) != 0;
    }

    public static boolean isFavorite(Cursor data) {
        return !data.isNull(FAVORITE) && data.getInt(FAVORITE) != 0;
    }

    public static String getFieldValue(Cursor data) {
        return data.isNull(FIELD_VALUE) ? null : data.getString(FIELD_VALUE);
    }
    
    public static String getColors(Cursor data) {
        return data.isNull(COLORS) ? null : data.getString(COLORS);
    }
}
