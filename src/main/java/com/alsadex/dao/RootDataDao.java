/*
 * Maps RootData objects to rows of the ROOT_DATA SQLite table so the greenDAO base class can
 * insert, load and update them through the overridden hooks. Writes go through bindValues, which
 * turns each nullable field into a positional statement parameter. Reads go through readKey and
 * the two readEntity overloads, which rebuild fields from cursor columns starting at a
 * caller-given offset. Properties, createTable, bindValues and readEntity all work by column
 * position rather than name, so their order must stay identical. After an insert the generated row
 * id is copied into the entity, and each attached entity receives the DAO session held here.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.RootData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "ROOT_DATA".
 */
public class RootDataDao extends AbstractDao<RootData, Long> {

    public static final String TABLENAME = "ROOT_DATA";

    /**
     * Properties of entity RootData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CacheId = new Property(1, String.class, "cacheId", false, "CACHE_ID");
        /**
         * Kept in an INTEGER column as 1 or 0; bindValues and readEntity convert between that and
         * the Boolean.
         */
        public final static Property ForceClearCache = new Property(2, Boolean.class, "forceClearCache", false, "FORCE_CLEAR_CACHE");
    }

    @JsonIgnore
    private DaoSession daoSession;

    public RootDataDao(DaoConfig config) {
        super(config);
    }
    
    public RootDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only decides whether an existing table is an error; an existing table's columns
        // are not compared with this schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ROOT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CACHE_ID' TEXT," + // 1: cacheId
                "'FORCE_CLEAR_CACHE' INTEGER);"); // 2: forceClearCache
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROOT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RootData entity) {
        // Clears parameters left from the previous entity, so a null field below leaves its slot
        // NULL rather than reusing an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the row id, which updateKeyAfterInsert
        // then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(2, cacheId);
        }
 
        Boolean forceClearCache = entity.getForceClearCache();
        if (forceClearCache != null) {
            // Statement slots are 1-based and cursor columns 0-based, so slot 3 here matches
            // cursor column offset + 2 in readEntity.
            stmt.bindLong(3, forceClearCache ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(RootData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RootData readEntity(Cursor cursor, int offset) {
        RootData entity = new RootData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // forceClearCache
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RootData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCacheId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setForceClearCache(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RootData entity, long rowId) {
        // Storing SQLite's row id on the entity lets later updates and deletes find the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RootData entity) {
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
