/*
 * Converts between Date values and whole seconds since the epoch, and parses zone-less ISO-style
 * timestamps in a given time zone; dispose() releases any held database.
 */
package com.alsadex.modules.maphdm.map.datamanager;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ObjectMapping {
    /**
     * Selects the geo_id and validity range columns of rows whose featuresubtype is at least 1000,
     * with the bound value passed as a string argument.
     */
    private static final Query QUERY_ALL = new Query(
            new String[]{"geo_id", "utc_epoch_from", "utc_epoch_to"},
            "featuresubtype >= ?",
            new String[]{"1000"});

    private SQLiteDatabase _db;

    private static class Query {
        public final String[] columns;
        public final String selection;
        public final String[] selectionArgs;

        public Query(String[] columns, String selection, String[] selectionArgs) {
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }

    public void dispose() {
        closeDb();
    }

    public static long getCurrentTime() {
        // Integer division truncates, so 1999 ms becomes 1 s.
        return System.currentTimeMillis() / 1000L;
    }

    public static long getTime(Date date) {
        return date.getTime() / 1000L;
    }

    public static Date getDate(long timestamp) {
        // Inverse of getTime at second resolution: 1 gives 1000 ms, so milliseconds dropped
        // earlier stay lost.
        return new Date(1000L * timestamp);
    }

    public static DateFormat getDateFormatForTimeZone(String timeZone) {
        Locale locale = new Locale(MapHDMobilModuleProvider.getInstance().getLang());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        // The pattern has no zone field, so this zone fixes the instant, and an unrecognized id
        // makes TimeZone fall back to GMT. A fresh formatter per call keeps SimpleDateFormat's
        // mutable state unshared between callers.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf;
    }

    public static long getTimeFromIsoTimestamp(String timestamp, String timezone) throws ParseException {
        return getTime(
                getDateFormatForTimeZone(timezone).parse(timestamp)
        );
    }

    private void closeDb() {
        if (_db != null) {
            // Nulling the field after closing makes repeated dispose calls do nothing.
            _db.close();
            _db = null;
        }
    }
}
