/*
 * Reads map-wide summaries from the polygons table using single aggregate queries. Each method
 * moves to the one result row, reads its columns by alias and closes the cursor, then builds its
 * value. When the cursor is null or empty it falls back to a default instead.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.modules.maphdm.map.MapView;

public class MapDao extends BaseDao {


    public MapDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * Returns the highest polygon level rounded to the nearest int, or 0 when no row comes back.
     */
    public int getMaxFloor() {
        int level = 0;

        String query = "SELECT max(level) as level from polygons";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            float value = cursor.getFloat(cursor.getColumnIndex("level"));
            if (!cursor.isClosed())
                cursor.close();

            // Math.round rounds halves up, so a stored 2.5 becomes 3 and 2.4 becomes 2.
            level = Math.round(value);
        }
        return level;
    }

    public MapView.MapBounds getMapBounds() {

        // Stays null when the query yields no row, so callers must handle a missing bounds object.
        MapView.MapBounds mapBounds = null;

        // Left and bottom take the smallest minimum edges, and right and top the largest maximum
        // edges, so the box covers every polygon.
        String query = "SELECT " +
                "min(a_minX) as bound_left, " +
                "max(a_maxX) as bound_right, " +
                "min(a_minY) as bound_bottom, " +
                "max(a_maxY) as bound_top, " +
                "max(level) as level " +
                "from polygons";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            double top = cursor.getDouble(cursor.getColumnIndex("bound_top"));
            double bottom = cursor.getDouble(cursor.getColumnIndex("bound_bottom"));
            double left = cursor.getDouble(cursor.getColumnIndex("bound_left"));
            double right = cursor.getDouble(cursor.getColumnIndex("bound_right"));
            int level = cursor.getInt(cursor.getColumnIndex("level"));
            if (!cursor.isClosed())
                cursor.close();

            mapBounds = new MapView.MapBounds(top, bottom, left, right, level);
        }

        return mapBounds;

    }

}
