/*
 * Maps AuthNotLogged objects, a key plus four text values, to rows of the AUTH_NOT_LOGGED table
 * for the greenDAO base class. On insert, bindValues binds each non-null field and
 * updateKeyAfterInsert copies the generated rowid back. On load, readKey and readEntity read the
 * same columns at a cursor offset. Each column's Properties ordinal, createTable position, bind
 * index minus one and cursor offset must agree. All four text columns may be NULL, and NULL maps
 * to null.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthNotLogged;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_NOT_LOGGED".
*/
public class AuthNotLoggedDao extends AbstractDao<AuthNotLogged, Long> {

    public static final String TABLENAME = "AUTH_NOT_LOGGED";

    /**
     * Properties of entity AuthNotLogged.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Button = new Property(1, String.class, "button", false, "BUTTON");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * Locked is text, not a flag: it is bound with bindString and read with getString, so any
         * saved string comes back unchanged.
         */
        public final static Property Locked = new Property(3, String.class, "locked", false, "LOCKED");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
    };

    public AuthNotLoggedDao(DaoConfig config) {
        super(config);
    }
    
    public AuthNotLoggedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, execSQL throws if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_NOT_LOGGED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BUTTON' TEXT," + // 1: button
                "'DESCRIPTION' TEXT," + // 2: description
                "'LOCKED' TEXT," + // 3: locked
                "'TITLE' TEXT);"); // 4: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_NOT_LOGGED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthNotLogged entity) {
        // Bindings persist on the reused statement, and null fields below are skipped. This clear
        // is what leaves those columns NULL instead of the previous entity's values.
        stmt.clearBindings();
        // Called before the getters, so whatever this hook sets is what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite assigns the rowid for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(2, button);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String locked = entity.getLocked();
        if (locked != null) {
            stmt.bindString(4, locked);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // Bind index 5 is ordinal 4 + 1, because SQLite bind positions start at 1.
            stmt.bindString(5, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthNotLogged readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow the createTable order, and the argument order must match the
        // AuthNotLogged constructor.
        AuthNotLogged entity = new AuthNotLogged( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // button
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locked
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthNotLogged entity, int offset) {
        // Overwrites each field of the given instance, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setButton(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocked(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthNotLogged entity, long rowId) {
        // Records the assigned rowid on the entity so later updates and deletes reach the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthNotLogged entity) {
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
        // Returning true lets the base class run updates for AuthNotLogged.
        return true;
    }
    
}
