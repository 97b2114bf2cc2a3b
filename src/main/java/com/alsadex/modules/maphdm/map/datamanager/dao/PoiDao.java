/*
 * Looks up points of interest by geo id across the geo_mapping and polygons tables. getGeoItem
 * first resolves the legacy id and stops if there is none, then reads position and level from the
 * first polygon row. getClickableList filters a list of ids down to the clickable polygons,
 * keeping the caller's order.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.utilities.L;

public class PoiDao extends BaseDao {

    protected static final String TAG = PoiDao.class.getSimpleName();

    public PoiDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * Returns null when the id has no legacy mapping or no polygon row. The legacy id fills both
     * the legacy id and the title of the result.
     */
    public GeoItem getGeoItem(long geoID) {
        GeoItem geoItem = null;

        String legacyID = getLegacyIDFromGeoID(geoID);
        // isEmpty catches both the empty string returned on a miss or error and a null column
        // value.
        if (TextUtils.isEmpty(legacyID)) return null;

        String query = "SELECT * FROM polygons WHERE geo_id ='" + geoID + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            long g_id = cursor.getLong(cursor.getColumnIndex("geo_id"));
            float x = cursor.getFloat(cursor.getColumnIndex("x"));
            float y = cursor.getFloat(cursor.getColumnIndex("y"));
            int level = cursor.getInt(cursor.getColumnIndex("level"));

            if (!cursor.isClosed())
                cursor.close();

            geoItem = new GeoItem(g_id, legacyID, legacyID, x, y, level);

        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return geoItem;
    }

    /**
     * Yields the first mapped legacy id, or the empty string when no row matches or any exception
     * is thrown during the query.
     */
    public String getLegacyIDFromGeoID(long geoID) {
        try {
            String query = "SELECT legacy_id FROM geo_mapping WHERE geo_id ='" + geoID + "'";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                String legacyID = cursor.getString(cursor.getColumnIndex("legacy_id"));

                if (!cursor.isClosed())
                    cursor.close();

                return legacyID;
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        } catch (Exception e) {
            L.e(TAG, "Error - " + e.toString());
        }
        return "";
    }

    public long[] getClickableList(long[] geoIds) {
        // Null or empty input returns null rather than an empty array.
        if (geoIds == null || geoIds.length <= 0) return null;

        StringBuilder values = new StringBuilder(geoIds.length * 6);
        StringBuilder order = new StringBuilder(geoIds.length * 18);

        values.append(geoIds[0]);
        // Builds a CASE that maps each id to its input index. For ids {42, 7} it reads CASE geo_id
        // WHEN 42 THEN 0 WHEN 7 THEN 1 END, so 42 sorts first. If an id repeats, its first index
        // wins.
        order.append(" CASE geo_id WHEN ").append(geoIds[0]).append(" THEN ").append(0).append(" ");
        for (int idx = 1; idx < geoIds.length; idx++) {
            values.append(", ").append(geoIds[idx]);
            order.append(" WHEN ").append(geoIds[idx]).append(" THEN ").append(idx).append(" ");
        }
        order.append(" END ");

        // Keeps the result in the order of the given ids
        String query = "SELECT geo_id FROM polygons WHERE clickable ='1' AND " +
                "geo_id IN (" + "-1, " + values.toString() + " )" + " ORDER BY " + order;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            // Sized to the row count, so ids absent from polygons or not clickable are dropped and
            // the result can be shorter than the input.
            long[] clickables = new long[cursor.getCount()];

            int idx = 0;
            do {
                long geo_id = cursor.getLong(cursor.getColumnIndex("geo_id"));
                clickables[idx++] = geo_id;
            } while (cursor.moveToNext());

            if (!cursor.isClosed())
                cursor.close();

            return clickables;
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        // Also null when none of the ids is clickable.
        return null;
    }
}
