/*
 * Maps MediaModule objects to rows of MEDIA_MODULE and back for the greenDAO base class, which
 * drives the SQL and calls these overrides. The six columns keep positions 0 to 5 everywhere: in
 * the Properties ordinals, in createTable, in the 1-based parameters of bindValues and in the
 * cursor offsets of both readEntity overloads. IS_ENABLED holds a Boolean as 1, 0 or NULL, and
 * every other non-key column is TEXT. The String id supplied by the entity is the key, so the
 * insert row id is not used.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MEDIA_MODULE".
 */
public class MediaModuleDao extends AbstractDao<MediaModule, String> {

    public static final String TABLENAME = "MEDIA_MODULE";

    /**
     * Properties of entity MediaModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index, and the bind parameter is that ordinal plus one, so
         * Name at ordinal 1 binds to parameter 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property PictureName = new Property(4, String.class, "pictureName", false, "PICTURE_NAME");
        public final static Property MovieName = new Property(5, String.class, "movieName", false, "MOVIE_NAME");
    }

    /**
     * Not serialized by Jackson; null after the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MediaModuleDao(DaoConfig config) {
        super(config);
    }
    
    public MediaModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating over an existing table then
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENABLED' INTEGER," + // 2: isEnabled
                "'FILE_NAME' TEXT," + // 3: fileName
                "'PICTURE_NAME' TEXT," + // 4: pictureName
                "'MOVIE_NAME' TEXT);"); // 5: movieName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaModule entity) {
        // The statement is shared between calls, so clearing keeps a null field from inheriting
        // the last entity's value; each skipped field stays NULL, and a null id fails the NOT NULL
        // key.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true is written as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(5, pictureName);
        }
 
        String movieName = entity.getMovieName();
        if (movieName != null) {
            stmt.bindString(6, movieName);
        }
    }

    @Override
    protected void attachEntity(MediaModule entity) {
        super.attachEntity(entity);
        // The entity receives whatever session the constructor stored, possibly null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the TEXT key at offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaModule readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 turns the stored integer back into a Boolean, so 1 is true, 0 is
        // false and NULL stays null; every TEXT column maps NULL to null.
        MediaModule entity = new MediaModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEnabled
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pictureName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // movieName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaModule entity, int offset) {
        // Overwrites the fields of an existing instance in the same column order the constructor
        // overload uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPictureName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMovieName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MediaModule entity, long rowId) {
        // Returns the entity's own id, because SQLite does not generate this key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MediaModule entity) {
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
        // Returning true declares that the base class may change instances of this entity after
        // creating them.
        return true;
    }

}
