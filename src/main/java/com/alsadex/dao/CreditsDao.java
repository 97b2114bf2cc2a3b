/*
 * Maps Credits objects to the single-column SQLite table CREDITS through greenDAO's AbstractDao,
 * where the only stored value is the _id key. Writes go through bindValues, and reads go through
 * readKey and readEntity starting at a cursor offset. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity. Unlike ContainerDao, it keeps no DaoSession and does not
 * override attachEntity, so the session given to the second constructor reaches only the base
 * class.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Credits;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CREDITS".
*/
public class CreditsDao extends AbstractDao<Credits, Long> {

    public static final String TABLENAME = "CREDITS";

    /**
     * Properties of entity Credits.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property: ordinal 0 matches bind index 1 in bindValues and cursor offset + 0 in
         * the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public CreditsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; no field here keeps it.
     */
    public CreditsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, this throws SQLiteException when CREDITS already exists. No
        // index is created, as the sole column is already the row id.
        db.execSQL("CREATE TABLE " + constraint + "'CREDITS' (" + //
                "'_id' INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDITS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Credits entity) {
        // Clearing first means a null id is bound as NULL rather than as a value left from the
        // previous entity on this statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves the only parameter NULL, so an insert gets a fresh row id from SQLite,
        // and updateKeyAfterInsert puts that id on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor; a NULL key comes back as
        // null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Credits readEntity(Cursor cursor, int offset) {
        Credits entity = new Credits( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Credits entity, int offset) {
        // Overwrites the id of an existing instance, setting it to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Credits entity, long rowId) {
        // Afterwards getKey returns the row id, so the entity can be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Credits entity) {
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
