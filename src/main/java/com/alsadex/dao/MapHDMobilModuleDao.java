/*
 * Maps MapHDMobilModule entities to the MAP_HDMOBIL_MODULE table, keyed by a string ID that the
 * caller supplies. createTable builds eleven columns with no secondary index, so lookups by any
 * column other than ID scan the table. bindValues writes each field in column order, storing the
 * three Boolean fields as INTEGER 1 or 0 and leaving nulls as SQL NULL. The two readEntity methods
 * read them back in the same order. Unlike some entities, no save hook is called before binding.
 * attachEntity gives each attached entity the session held by the DAO, and that session is null
 * when the one-argument constructor is used.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapHDMobilModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MAP_HDMOBIL_MODULE".
 */
public class MapHDMobilModuleDao extends AbstractDao<MapHDMobilModule, String> {

    public static final String TABLENAME = "MAP_HDMOBIL_MODULE";

    /**
     * Properties of entity MapHDMobilModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in a cursor row starting at offset and, plus one,
         * its parameter index in bindValues; the three must stay aligned with createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property ReadyToDownload = new Property(5, Boolean.class, "readyToDownload", false, "READY_TO_DOWNLOAD");
        public final static Property List = new Property(6, String.class, "list", false, "LIST");
        public final static Property Zoom = new Property(7, Integer.class, "zoom", false, "ZOOM");
        public final static Property Floor = new Property(8, Integer.class, "floor", false, "FLOOR");
        public final static Property Route = new Property(9, Boolean.class, "route", false, "ROUTE");
        public final static Property StartGeoId = new Property(10, String.class, "startGeoId", false, "START_GEO_ID");
    }

    /**
     * The annotation tells Jackson to leave this field out if the DAO is ever serialized.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MapHDMobilModuleDao(DaoConfig config) {
        super(config);
    }
    
    public MapHDMobilModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity whose id is null cannot be inserted,
        // because bindValues leaves that column NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'URL' TEXT," + // 4: url
                "'READY_TO_DOWNLOAD' INTEGER," + // 5: readyToDownload
                "'LIST' TEXT," + // 6: list
                "'ZOOM' INTEGER," + // 7: zoom
                "'FLOOR' INTEGER," + // 8: floor
                "'ROUTE' INTEGER," + // 9: route
                "'START_GEO_ID' TEXT);"); // 10: startGeoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilModule entity) {
        // Clearing first makes every null field below go in as SQL NULL rather than a value left
        // from the statement's previous use.
        stmt.clearBindings();
 
        // Getters are read straight away, so the stored values are the entity's fields exactly as
        // they are at the time of the call.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // A Boolean becomes 1 or 0 and null leaves the column NULL, giving each flag column
            // three states: true, false and unset.
            stmt.bindLong(4, isAvailable ? 1L: 0L);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Boolean readyToDownload = entity.getReadyToDownload();
        if (readyToDownload != null) {
            stmt.bindLong(6, readyToDownload ? 1L: 0L);
        }
 
        String list = entity.getList();
        if (list != null) {
            stmt.bindString(7, list);
        }
 
        Integer zoom = entity.getZoom();
        if (zoom != null) {
            // An Integer widens to long for binding and is read back with getInt, so a zoom of 15
            // round-trips as 15.
            stmt.bindLong(8, zoom);
        }
 
        Integer floor = entity.getFloor();
        if (floor != null) {
            stmt.bindLong(9, floor);
        }
 
        Boolean route = entity.getRoute();
        if (route != null) {
            stmt.bindLong(10, route ? 1L: 0L);
        }
 
        String startGeoId = entity.getStartGeoId();
        if (startGeoId != null) {
            stmt.bindString(11, startGeoId);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilModule entity) {
        super.attachEntity(entity);
        // The framework's attach step runs before the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of the entity's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilModule readEntity(Cursor cursor, int offset) {
        // Boolean columns are read as getShort != 0, so any nonzero stored value, for example 2,
        // reads as true, and NULL columns become null fields.
        MapHDMobilModule entity = new MapHDMobilModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAvailable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // readyToDownload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // list
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // zoom
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // floor
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // route
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // startGeoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilModule entity, int offset) {
        // Refreshes an existing entity in place; each NULL column sets its field to null rather
        // than keeping the previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadyToDownload(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZoom(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFloor(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRoute(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setStartGeoId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapHDMobilModule entity, long rowId) {
        // The key is the entity's own string rather than a SQLite rowid, so rowId is ignored and
        // the id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapHDMobilModule entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares that loaded entities of this type can be updated, which the
        // in-place readEntity overload supports.
        return true;
    }

}
