/*
 * Stores MvMapTour objects in MV_MAP_TOUR, a four-column table keyed by a Long that is also
 * SQLite's row id. Each field's property ordinal equals its bind index minus one and its cursor
 * offset, because createTable, bindValues and readEntity share one column order. When an entity is
 * inserted with a null id, SQLite picks the key and updateKeyAfterInsert copies it back.
 * attachEntity gives each managed entity the session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvMapTour;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MV_MAP_TOUR".
 */
public class MvMapTourDao extends AbstractDao<MvMapTour, Long> {

    public static final String TABLENAME = "MV_MAP_TOUR";

    /**
     * Properties of entity MvMapTour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the key maps to the lower-case column _id. Name (ordinal 1) binds at index 2 and is
         * read at offset+1, and the others follow the same rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EntitiesId = new Property(2, String.class, "entitiesId", false, "ENTITIES_ID");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MvMapTourDao(DaoConfig config) {
        super(config);
    }
    
    public MvMapTourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is an alias for SQLite's rowid, so a row inserted without
        // an id gets a new unique key.
        db.execSQL("CREATE TABLE " + constraint + "'MV_MAP_TOUR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENTITIES_ID' TEXT," + // 2: entitiesId
                "'TIMESTAMP' INTEGER);"); // 3: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_MAP_TOUR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvMapTour entity) {
        // Clearing first ensures that fields which are null below become NULL instead of keeping
        // the previous entity's bound values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key; a non-null id stores the row under
        // exactly that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String entitiesId = entity.getEntitiesId();
        if (entitiesId != null) {
            stmt.bindString(3, entitiesId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
    }

    @Override
    protected void attachEntity(MvMapTour entity) {
        super.attachEntity(entity);
        // Lets the entity reach the session's DAOs after it is loaded or inserted.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvMapTour readEntity(Cursor cursor, int offset) {
        MvMapTour entity = new MvMapTour( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // entitiesId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvMapTour entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntitiesId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvMapTour entity, long rowId) {
        // Writes the generated key back into the entity. For example, an entity inserted with a
        // null id that receives rowId 12 then returns 12 from getId(), and 12 is also the value
        // returned here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvMapTour entity) {
        // A null entity yields a null key instead of throwing.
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

}
