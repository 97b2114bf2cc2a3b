/*
 * Maps AuthLoginConnectors objects, a key and two text values, to the AUTH_LOGIN_CONNECTORS table
 * for the greenDAO base class. On insert, bindValues fills the statement and updateKeyAfterInsert
 * copies the generated rowid back. On load, readKey and readEntity read the columns starting at a
 * given cursor offset. The Properties ordinals, the createTable columns, the bind indexes (ordinal
 * + 1) and the cursor offsets must stay in the same order.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthLoginConnectors;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_LOGIN_CONNECTORS".
*/
public class AuthLoginConnectorsDao extends AbstractDao<AuthLoginConnectors, Long> {

    public static final String TABLENAME = "AUTH_LOGIN_CONNECTORS";

    /**
     * Properties of entity AuthLoginConnectors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tp = new Property(1, String.class, "tp", false, "TP");
        /**
         * Prio is held as a String in a TEXT column, so sorting on it compares text: "10" orders
         * before "9".
         */
        public final static Property Prio = new Property(2, String.class, "prio", false, "PRIO");
    };

    public AuthLoginConnectorsDao(DaoConfig config) {
        super(config);
    }
    
    public AuthLoginConnectorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN_CONNECTORS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TP' TEXT," + // 1: tp
                "'PRIO' TEXT);"); // 2: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN_CONNECTORS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLoginConnectors entity) {
        // Needed because the statement is reused and a null field below is not bound. Without the
        // clear, that index would keep the last entity's value instead of NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, SQLite picks the rowid for the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(2, tp);
        }
 
        String prio = entity.getPrio();
        if (prio != null) {
            stmt.bindString(3, prio);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthLoginConnectors readEntity(Cursor cursor, int offset) {
        // Positions 0 to 2 relative to offset follow the createTable order. NULL columns become
        // null fields.
        AuthLoginConnectors entity = new AuthLoginConnectors( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLoginConnectors entity, int offset) {
        // Overwrites every field of the given instance, including with null where a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthLoginConnectors entity, long rowId) {
        // Keeps the entity in step with the row SQLite created.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthLoginConnectors entity) {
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
