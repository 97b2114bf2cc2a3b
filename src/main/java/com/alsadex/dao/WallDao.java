/*
 * Maps Wall objects to the WALL table through greenDAO's AbstractDao, using a Long key stored in
 * the SQLite rowid column and an index on MAP_ID. bindValues and the two readEntity methods share
 * one column order, the ordinals in Properties, so field i is bound at index i+1 and read at
 * offset+i. _queryPlan_Walls fetches all walls that carry a given map id. It reuses one compiled
 * query and replaces that query's only parameter on each later call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Wall;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "WALL".
 */
public class WallDao extends AbstractDao<Wall, Long> {

    public static final String TABLENAME = "WALL";

    /**
     * Properties of entity Wall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns the id when an insert binds
         * none.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property ShapeType = new Property(2, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(3, String.class, "shapeValues", false, "SHAPE_VALUES");
    }

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached relationship query, null until the first call of _queryPlan_Walls.
     */
    @JsonIgnore
    private Query<Wall> plan_WallsQuery;

    public WallDao(DaoConfig config) {
        super(config);
    }
    
    public WallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards the MAP_ID index, so repeating createTable with
        // true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WALL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'SHAPE_TYPE' INTEGER," + // 2: shapeType
                "'SHAPE_VALUES' TEXT);"); // 3: shapeValues
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_WALL_MAP_ID ON WALL" +
                " (MAP_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WALL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wall entity) {
        // Clears the reused statement so that fields skipped as null are written as SQL NULL
        // rather than stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(3, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(4, shapeValues);
        }
    }

    @Override
    protected void attachEntity(Wall entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, gives it this DAO's session, which is null if
        // none was passed in.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Wall readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0, the id comes
        // from column 0 and shapeValues from column 3. NULL columns become null fields rather than
        // 0.
        Wall entity = new Wall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // shapeType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // shapeValues
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wall entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShapeType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setShapeValues(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Wall entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so a wall inserted with a null id
        // and given rowid 7 then reports id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Wall entity) {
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
    
    /** Internal query to resolve the "walls" to-many relationship of Plan. */
    public synchronized List<Wall> _queryPlan_Walls(String mapId) {
        // Synchronized, so only one thread at a time tests or replaces the cached query.
        if (plan_WallsQuery == null) {
            QueryBuilder<Wall> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapId.eq(mapId));
            plan_WallsQuery = queryBuilder.build();
        } else {
            (plan_WallsQuery = plan_WallsQuery.forCurrentThread()).setParameter(0, mapId);
        }
        // On later calls, forCurrentThread first supplies an instance for the calling thread,
        // which is stored back in the field, and parameter 0 is set to the new mapId. The result
        // is every wall whose MAP_ID equals that value.
        return plan_WallsQuery.list();
    }

}
