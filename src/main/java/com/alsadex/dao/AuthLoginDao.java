/*
 * Maps AuthLogin objects to the nine-column AUTH_LOGIN table for the greenDAO base class. The
 * columns are a key, five text values and three Boolean flags. Flags are stored as INTEGER 1 or 0
 * and read back as true for any nonzero value. Text is bound and read as-is, and NULL and null map
 * to each other in both directions. The base class calls bindValues and then updateKeyAfterInsert
 * when inserting, and readKey and readEntity when loading. Each column's Properties ordinal,
 * createTable position, bind index minus one and cursor offset must be the same number.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthLogin;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_LOGIN".
*/
public class AuthLoginDao extends AbstractDao<AuthLogin, Long> {

    public static final String TABLENAME = "AUTH_LOGIN";

    /**
     * Properties of entity AuthLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForgotPwdLabel = new Property(1, String.class, "forgotPwdLabel", false, "FORGOT_PWD_LABEL");
        public final static Property ForgotPwdType = new Property(2, String.class, "forgotPwdType", false, "FORGOT_PWD_TYPE");
        public final static Property ForgotPwdUrl = new Property(3, String.class, "forgotPwdUrl", false, "FORGOT_PWD_URL");
        /**
         * Photo, PhotoRequired and Profil are Booleans in INTEGER columns. Every other non-key
         * column is TEXT.
         */
        public final static Property Photo = new Property(4, Boolean.class, "photo", false, "PHOTO");
        public final static Property PhotoRequired = new Property(5, Boolean.class, "photoRequired", false, "PHOTO_REQUIRED");
        public final static Property PhotoSubmit = new Property(6, String.class, "photoSubmit", false, "PHOTO_SUBMIT");
        public final static Property Profil = new Property(7, Boolean.class, "profil", false, "PROFIL");
        /**
         * ForgotPwdDesc is the last column at ordinal 8, after the flags. A new column would take
         * ordinal 9 and bind index 10, with matching edits in createTable and both readEntity
         * methods.
         */
        public final static Property ForgotPwdDesc = new Property(8, String.class, "forgotPwdDesc", false, "FORGOT_PWD_DESC");
    };

    public AuthLoginDao(DaoConfig config) {
        super(config);
    }
    
    public AuthLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FORGOT_PWD_LABEL' TEXT," + // 1: forgotPwdLabel
                "'FORGOT_PWD_TYPE' TEXT," + // 2: forgotPwdType
                "'FORGOT_PWD_URL' TEXT," + // 3: forgotPwdUrl
                "'PHOTO' INTEGER," + // 4: photo
                "'PHOTO_REQUIRED' INTEGER," + // 5: photoRequired
                "'PHOTO_SUBMIT' TEXT," + // 6: photoSubmit
                "'PROFIL' INTEGER," + // 7: profil
                "'FORGOT_PWD_DESC' TEXT);"); // 8: forgotPwdDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLogin entity) {
        // The statement is reused, and any null field below is skipped rather than bound. Clearing
        // first makes those columns NULL instead of leftovers from the previous entity.
        stmt.clearBindings();
        // Called before the getters, so values set by this hook are what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving _id unbound lets SQLite assign the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String forgotPwdLabel = entity.getForgotPwdLabel();
        if (forgotPwdLabel != null) {
            stmt.bindString(2, forgotPwdLabel);
        }
 
        String forgotPwdType = entity.getForgotPwdType();
        if (forgotPwdType != null) {
            stmt.bindString(3, forgotPwdType);
        }
 
        String forgotPwdUrl = entity.getForgotPwdUrl();
        if (forgotPwdUrl != null) {
            stmt.bindString(4, forgotPwdUrl);
        }
 
        Boolean photo = entity.getPhoto();
        if (photo != null) {
            // Example: photo false binds 0 at index 5 (ordinal 4 + 1), and reading back yields
            // false because getShort returns 0.
            stmt.bindLong(5, photo ? 1l: 0l);
        }
 
        Boolean photoRequired = entity.getPhotoRequired();
        if (photoRequired != null) {
            stmt.bindLong(6, photoRequired ? 1l: 0l);
        }
 
        String photoSubmit = entity.getPhotoSubmit();
        if (photoSubmit != null) {
            stmt.bindString(7, photoSubmit);
        }
 
        Boolean profil = entity.getProfil();
        if (profil != null) {
            stmt.bindLong(8, profil ? 1l: 0l);
        }
 
        String forgotPwdDesc = entity.getForgotPwdDesc();
        if (forgotPwdDesc != null) {
            // Bind index 9 is ordinal 8 + 1, because SQLite bind positions start at 1 while cursor
            // columns start at 0.
            stmt.bindString(9, forgotPwdDesc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key at offset + 0 is read. The offset allows these columns to sit later in a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthLogin readEntity(Cursor cursor, int offset) {
        // The argument order must match the AuthLogin constructor. Text columns pass through,
        // flags become getShort != 0, and NULL stays null.
        AuthLogin entity = new AuthLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // forgotPwdLabel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // forgotPwdType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // forgotPwdUrl
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // photo
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // photoRequired
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // photoSubmit
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // profil
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // forgotPwdDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLogin entity, int offset) {
        // Applies the same mapping to an existing instance, field by field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForgotPwdLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setForgotPwdType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setForgotPwdUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setPhotoRequired(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPhotoSubmit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProfil(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setForgotPwdDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthLogin entity, long rowId) {
        // Copies the generated rowid into the entity so later updates and deletes on it address
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthLogin entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates for this entity type.
        return true;
    }
    
}
