/*
 * Maps AuthMyVisit objects, a key plus the two text values Button and Text, to the AUTH_MY_VISIT
 * table for the greenDAO base class. The base class drives the flow: bindValues then
 * updateKeyAfterInsert on insert, and readKey or readEntity on load. The ordinals in Properties,
 * the column order in createTable, the bind indexes (ordinal + 1) and the cursor offsets must
 * match. Both text columns may be NULL, which maps to null.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthMyVisit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_MY_VISIT".
*/
public class AuthMyVisitDao extends AbstractDao<AuthMyVisit, Long> {

    public static final String TABLENAME = "AUTH_MY_VISIT";

    /**
     * Properties of entity AuthMyVisit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Button = new Property(1, String.class, "button", false, "BUTTON");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
    };

    public AuthMyVisitDao(DaoConfig config) {
        super(config);
    }
    
    public AuthMyVisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, execSQL throws if AUTH_MY_VISIT already exists.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_MY_VISIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BUTTON' TEXT," + // 1: button
                "'TEXT' TEXT);"); // 2: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_MY_VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthMyVisit entity) {
        // Resets the reused statement, because a null field is skipped below and would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters so that values set in this hook are the ones bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An unbound _id lets SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(2, button);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthMyVisit readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 2 follow the createTable order, and the argument order must match the
        // AuthMyVisit constructor.
        AuthMyVisit entity = new AuthMyVisit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // button
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // text
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthMyVisit entity, int offset) {
        // Same mapping as the constructor form, written into an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setButton(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthMyVisit entity, long rowId) {
        // Puts the new rowid on the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthMyVisit entity) {
        // Returns null for a null entity.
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
