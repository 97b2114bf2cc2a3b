// Stand-in for the HDM map engine's scene (com.hdm_i, no registry serves it): reads the map objects (polygons table) of the map database named by RawData, draws nothing.
package com.hdm_i.dm.android.mapcore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads just each row's id, level, type, subtype, box and clickable flag from the polygons table
 * of the map database and renders nothing; the materials, font and textures handed to the
 * constructor are dropped, while the engine's scene uses them to draw the map.
 */
public class Scene {

    public static final int LOAD_OK = 0;
    public static final int LOAD_NO_DATABASE = 1;
    public static final int LOAD_BAD_DATABASE = 2;

    /** Height of a level in map units. */
    public static final float LEVEL_HEIGHT = 10f;

    public static class RawData {
        final String language;
        final String database;
        final String extrusion;

        public RawData(String language, String database, String extrusion) {
            this.language = language;
            this.database = database;
            this.extrusion = extrusion;
        }
    }

    public static class Materials {
        public Materials(String materials, String typeIcons) {
        }
    }

    public static class Font {
        public Font(String plist, String texture) {
        }
    }

    public static class Textures {
        public Textures(String plist, String[] textures) {
        }
    }

    public static class PointInfo {
        private final long geoId;
        private final int level;
        private final int type;
        private final float z;

        PointInfo(long geoId, int level, int type, float z) {
            this.geoId = geoId;
            this.level = level;
            this.type = type;
            this.z = z;
        }

        public long getGeoId() { return geoId; }
        public int getLevel() { return level; }
        public int getType() { return type; }
        public float getZ() { return z; }

        @Override
        public String toString() {
            return "PointInfo{geoId=" + geoId + ", level=" + level + ", type=" + type + "}";
        }
    }

    /** One object of the map: its id, level, type and bounding box. */
    static class MapObject {
        long id;
        int level;
        short type;
        short subtype;
        float minX, minY, maxX, maxY;
        boolean clickable;

        boolean contains(float x, float y) {
            return x >= minX && x <= maxX && y >= minY && y <= maxY;
        }

        float centerX() { return (minX + maxX) / 2f; }
        float centerY() { return (minY + maxY) / 2f; }
    }

    private final AssetsManager assetsManager;
    private final RawData rawData;
    private final List<MapObject> objects = new ArrayList<>();
    private boolean loaded;

    public Scene(AssetsManager assetsManager, RawData rawData, Materials materials, Font font, Textures textures) {
        this.assetsManager = assetsManager;
        this.rawData = rawData;
    }

    /**
     * Reads the objects from the database uploaded under RawData's name (or at that path); returns
     * LOAD_OK or the error code.
     */
    synchronized int load() {
        if (loaded) {
            return LOAD_OK;
        }
        String path = assetsManager.getResourcePath(rawData.database);
        if (TextUtils.isEmpty(path)) {
            path = rawData.database;
        }
        if (path == null || !new File(path).isFile()) {
            return LOAD_NO_DATABASE;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("SELECT * FROM polygons", null);
            int id = cursor.getColumnIndex("geo_id");
            int level = cursor.getColumnIndex("level");
            int type = cursor.getColumnIndex("type");
            int subtype = cursor.getColumnIndex("subtype");
            int minX = cursor.getColumnIndex("a_minX");
            int minY = cursor.getColumnIndex("a_minY");
            int maxX = cursor.getColumnIndex("a_maxX");
            int maxY = cursor.getColumnIndex("a_maxY");
            int clickable = cursor.getColumnIndex("clickable");
            objects.clear();
            while (cursor.moveToNext()) {
                MapObject object = new MapObject();
                object.id = cursor.getLong(id);
                object.level = Math.round(cursor.getFloat(level));
                object.type = type >= 0 ? cursor.getShort(type) : 0;
                object.subtype = subtype >= 0 ? cursor.getShort(subtype) : 0;
                object.minX = cursor.getFloat(minX);
                object.minY = cursor.getFloat(minY);
                object.maxX = cursor.getFloat(maxX);
                object.maxY = cursor.getFloat(maxY);
                object.clickable = clickable >= 0 && cursor.getInt(clickable) == 1;
                objects.add(object);
            }
            loaded = true;
            return LOAD_OK;
        } catch (SQLiteException | IllegalStateException e) {
            return LOAD_BAD_DATABASE;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    synchronized List<MapObject> getObjects() {
        return new ArrayList<>(objects);
    }

    synchronized MapObject getObject(long id) {
        for (MapObject object : objects) {
            if (object.id == id) {
                return object;
            }
        }
        return null;
    }

    /**
     * The objects whose box holds the point, on every level, lowest level first.
     */
    public synchronized PointInfo[] traceVerticalRay(float x, float y) {
        List<PointInfo> hits = new ArrayList<>();
        for (MapObject object : objects) {
            if (object.contains(x, y)) {
                hits.add(new PointInfo(object.id, object.level, object.type, object.level * LEVEL_HEIGHT));
            }
        }
        java.util.Collections.sort(hits, new java.util.Comparator<PointInfo>() {
            @Override
            public int compare(PointInfo a, PointInfo b) {
                return a.level - b.level;
            }
        });
        return hits.toArray(new PointInfo[hits.size()]);
    }

    public synchronized void dispose() {
        objects.clear();
        loaded = false;
    }
}
