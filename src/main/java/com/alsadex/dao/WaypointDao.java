/*
 * Persists Waypoint objects in the WAYPOINT table through greenDAO's AbstractDao under a Long
 * rowid key. Each row holds a source id, a destination id, a module id and a float distance.
 * createTable indexes SOURCE_ID and MODULE_ID. bindValues and both readEntity methods share the
 * column order set by the ordinals in Properties. _queryMapLocation_DestinationWaypoints returns
 * the waypoints for one source id; it builds its query on the first call and rebinds the parameter
 * on later calls.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Waypoint;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "WAYPOINT".
 */
public class WaypointDao extends AbstractDao<Waypoint, Long> {

    public static final String TABLENAME = "WAYPOINT";

    /**
     * Properties of entity Waypoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id aliases the SQLite rowid, which SQLite fills in when an insert binds no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DestinationId = new Property(2, String.class, "destinationId", false, "DESTINATION_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        /**
         * The field is a Float in the entity and the column is REAL in the table.
         */
        public final static Property Distance = new Property(4, Float.class, "distance", false, "DISTANCE");
    }

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached query for lookups by SOURCE_ID, null until its first use.
     */
    @JsonIgnore
    private Query<Waypoint> mapLocation_DestinationWaypointsQuery;

    public WaypointDao(DaoConfig config) {
        super(config);
    }
    
    public WaypointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When requested, IF NOT EXISTS guards the table and both indexes, so a repeated call with
        // true succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WAYPOINT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE_ID' TEXT," + // 1: sourceId
                "'DESTINATION_ID' TEXT," + // 2: destinationId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'DISTANCE' REAL);"); // 4: distance
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_WAYPOINT_SOURCE_ID ON WAYPOINT" +
                " (SOURCE_ID);");
        // A second index, on MODULE_ID. dropTable needs no matching statement because SQLite
        // removes a table's indexes along with the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WAYPOINT_MODULE_ID ON WAYPOINT" +
                " (MODULE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WAYPOINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Waypoint entity) {
        // The reused statement is cleared so that null fields bind as SQL NULL rather than as
        // values left from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String destinationId = entity.getDestinationId();
        if (destinationId != null) {
            stmt.bindString(3, destinationId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The float is widened to double for the REAL column and narrowed again by getFloat on
            // read, so the stored float comes back unchanged.
            stmt.bindDouble(5, distance);
        }
    }

    @Override
    protected void attachEntity(Waypoint entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, gives it this DAO's session, which is null if
        // none was supplied.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Waypoint readEntity(Cursor cursor, int offset) {
        // Builds a new Waypoint from the columns starting at offset, in Properties order. NULL
        // columns give null fields, so a missing distance stays null rather than becoming 0.0.
        Waypoint entity = new Waypoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destinationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleId
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // distance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Waypoint entity, int offset) {
        // Refills an existing Waypoint in place, using the same columns and the same null
        // handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Waypoint entity, long rowId) {
        // Copies the assigned rowid into the entity, so a waypoint inserted without an id that
        // receives rowid 40 then reports id 40.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Waypoint entity) {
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
    
    /** Internal query to resolve the "destinationWaypoints" to-many relationship of MapLocation. */
    public synchronized List<Waypoint> _queryMapLocation_DestinationWaypoints(String sourceId) {
        // Synchronized, so only one thread at a time tests or replaces the cached query.
        if (mapLocation_DestinationWaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            // Filters on SOURCE_ID; the first caller's sourceId is bound as parameter 0.
            queryBuilder.where(Properties.SourceId.eq(sourceId));
            mapLocation_DestinationWaypointsQuery = queryBuilder.build();
        } else {
            (mapLocation_DestinationWaypointsQuery = mapLocation_DestinationWaypointsQuery.forCurrentThread()).setParameter(0, sourceId);
        }
        // On later calls, forCurrentThread supplies an instance for the calling thread and
        // parameter 0 is set to the new sourceId. The result is every waypoint with that
        // SOURCE_ID.
        return mapLocation_DestinationWaypointsQuery.list();
    }

}
