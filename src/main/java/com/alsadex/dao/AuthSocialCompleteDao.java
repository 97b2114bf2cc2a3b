/*
 * Stores AuthSocialComplete objects in a two-column SQLite table keyed by a caller-supplied text
 * ID, through greenDAO's AbstractDao. bindValues prepares insert and update statements, the
 * readEntity pair and readKey rebuild objects and keys from cursor rows, and after an insert the
 * key is taken from the entity, not from SQLite's row id. The Boolean flag is stored in an INTEGER
 * column as 1 or 0.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthSocialComplete;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_SOCIAL_COMPLETE".
*/
public class AuthSocialCompleteDao extends AbstractDao<AuthSocialComplete, String> {

    public static final String TABLENAME = "AUTH_SOCIAL_COMPLETE";

    /**
     * Properties of entity AuthSocialComplete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IsActivated = new Property(1, Boolean.class, "isActivated", false, "IS_ACTIVATED");
    };

    public AuthSocialCompleteDao(DaoConfig config) {
        super(config);
    }
    
    public AuthSocialCompleteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL, so inserting an entity whose id is null leaves parameter 1 as NULL and
        // SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_SOCIAL_COMPLETE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'IS_ACTIVATED' INTEGER);"); // 1: isActivated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_SOCIAL_COMPLETE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthSocialComplete entity) {
        // Clearing before binding means a null field is stored as NULL rather than a value left
        // from an earlier entity on the same statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean isActivated = entity.getIsActivated();
        if (isActivated != null) {
            // true is stored as 1 and false as 0; a null flag stays unbound, so the column is
            // NULL.
            stmt.bindLong(2, isActivated ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthSocialComplete readEntity(Cursor cursor, int offset) {
        AuthSocialComplete entity = new AuthSocialComplete( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isActivated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthSocialComplete entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsActivated(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AuthSocialComplete entity, long rowId) {
        // The text key is set on the entity before insert, so the SQLite row id is ignored and the
        // entity's own id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AuthSocialComplete entity) {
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
