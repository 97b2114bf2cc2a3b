/*
 * Maps MapLocation entities to the MAP_LOCATION table, keyed by a string ID that the caller
 * supplies, and loads every location that belongs to one map. createTable builds eight columns and
 * indexes MODULE_ID, MAP_ID, BOOTH_ID and TARGET_ID, so filtering on any of those four is indexed.
 * bindValues and both readEntity methods use the same column order, storing the X and Y floats as
 * REAL. _queryPlan_Locations builds its MAP_ID query once, keeps it in a field and rebinds the map
 * id on later calls. attachEntity gives each attached entity the session kept by the second
 * constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapLocation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MAP_LOCATION".
 */
public class MapLocationDao extends AbstractDao<MapLocation, String> {

    public static final String TABLENAME = "MAP_LOCATION";

    /**
     * Properties of entity MapLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in a cursor row starting at offset and, plus one,
         * its parameter index in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
        public final static Property MapId = new Property(2, String.class, "mapId", false, "MAP_ID");
        public final static Property BoothId = new Property(3, String.class, "boothId", false, "BOOTH_ID");
        public final static Property TargetType = new Property(4, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(5, String.class, "targetId", false, "TARGET_ID");
        public final static Property X = new Property(6, Float.class, "x", false, "X");
        public final static Property Y = new Property(7, Float.class, "y", false, "Y");
    }

    /**
     * Left out by Jackson if the DAO is serialized; it is null when the one-argument constructor
     * is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryPlan_Locations and reused after that; only that
     * synchronized method touches it.
     */
    @JsonIgnore
    private Query<MapLocation> plan_LocationsQuery;

    public MapLocationDao(DaoConfig config) {
        super(config);
    }
    
    public MapLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails, because
        // bindValues leaves the column NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_LOCATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'MODULE_ID' TEXT," + // 1: moduleId
                "'MAP_ID' TEXT," + // 2: mapId
                "'BOOTH_ID' TEXT," + // 3: boothId
                "'TARGET_TYPE' TEXT," + // 4: targetType
                "'TARGET_ID' TEXT," + // 5: targetId
                "'X' REAL," + // 6: x
                "'Y' REAL);"); // 7: y
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_LOCATION_MODULE_ID ON MAP_LOCATION" +
                " (MODULE_ID);");
        // With ifNotExists each CREATE INDEX also gets IF NOT EXISTS, so rerunning createTable on
        // an existing schema does not fail on the indexes.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_LOCATION_MAP_ID ON MAP_LOCATION" +
                " (MAP_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_LOCATION_BOOTH_ID ON MAP_LOCATION" +
                " (BOOTH_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_LOCATION_TARGET_ID ON MAP_LOCATION" +
                " (TARGET_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapLocation entity) {
        // Clearing first makes each null field below go in as SQL NULL rather than a value kept
        // from the statement's previous use.
        stmt.clearBindings();
 
        // No save hook runs first, so the values bound are the entity's fields as they stand when
        // the call is made.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(3, mapId);
        }
 
        String boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindString(4, boothId);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(6, targetId);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The float widens to double for binding and is narrowed back by getFloat when read,
            // so 12.25f is stored as 12.25 and reads back as 12.25f.
            stmt.bindDouble(7, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(8, y);
        }
    }

    @Override
    protected void attachEntity(MapLocation entity) {
        super.attachEntity(entity);
        // The framework's attach step runs first, then the entity receives this DAO's session.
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
    public MapLocation readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field; the coordinates come back through getFloat from
        // the REAL columns.
        MapLocation entity = new MapLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mapId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // boothId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetId
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // x
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapLocation entity, int offset) {
        // Refreshes an existing entity in place, so a NULL column clears the field rather than
        // leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBoothId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setX(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setY(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapLocation entity, long rowId) {
        // The key is the entity's own string, not the SQLite rowid, so rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapLocation entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "locations" to-many relationship of Plan. */
    public synchronized List<MapLocation> _queryPlan_Locations(String mapId) {
        // On the first call the single eq condition becomes parameter 0 bound to this mapId. Later
        // calls take the cached query's instance for the current thread and rebind parameter 0, so
        // each call filters on its own mapId.
        if (plan_LocationsQuery == null) {
            QueryBuilder<MapLocation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapId.eq(mapId));
            plan_LocationsQuery = queryBuilder.build();
        } else {
            (plan_LocationsQuery = plan_LocationsQuery.forCurrentThread()).setParameter(0, mapId);
        }
        // Returns every MAP_LOCATION row whose MAP_ID equals the bound id, served by the MAP_ID
        // index, as a new list on each call.
        return plan_LocationsQuery.list();
    }

}
