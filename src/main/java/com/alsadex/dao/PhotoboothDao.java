/*
 * Maps Photobooth objects to a four-column SQLite table keyed by a text ID. Three fields are
 * nullable strings, and sendPicture is a primitive int stored in a NOT NULL column. AbstractDao
 * writes entities through bindValues into a reused statement, and builds or refreshes them from
 * cursor rows through readKey and readEntity. A field's Properties ordinal is its cursor offset
 * from the entity's first column and its bind index minus one. The text key is supplied by the
 * caller and is never replaced by the SQLite row id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Photobooth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "PHOTOBOOTH".
 */
public class PhotoboothDao extends AbstractDao<Photobooth, String> {

    public static final String TABLENAME = "PHOTOBOOTH";

    /**
     * Properties of entity Photobooth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0; the column is TEXT PRIMARY KEY NOT NULL, so every inserted
         * Photobooth needs a non-null id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pictures = new Property(2, String.class, "pictures", false, "PICTURES");
        /**
         * Typed int.class rather than a wrapper, so the value can never be null; the column is
         * declared INTEGER NOT NULL to match.
         */
        public final static Property SendPicture = new Property(3, int.class, "sendPicture", false, "SEND_PICTURE");
    }

    /**
     * Set only by the two-argument constructor and handed to each attached entity; null otherwise.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PhotoboothDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoboothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PHOTOBOOTH' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PICTURES' TEXT," + // 2: pictures
                "'SEND_PICTURE' INTEGER NOT NULL);"); // 3: sendPicture
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTOBOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Photobooth entity) {
        // Clearing turns every slot into NULL, so a null name or pictures is stored as NULL
        // instead of keeping the prior entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Slot 1 is the key; if id is null it stays NULL and the NOT NULL primary key rejects
            // the row.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pictures = entity.getPictures();
        if (pictures != null) {
            stmt.bindString(3, pictures);
        }
        // Bound without a null check because an int always has a value, so slot 4 is never left
        // NULL for the NOT NULL column.
        stmt.bindLong(4, entity.getSendPicture());
    }

    @Override
    protected void attachEntity(Photobooth entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session, null when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text key is at offset + 0; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photobooth readEntity(Cursor cursor, int offset) {
        // The three string columns map NULL to null, while sendPicture at offset + 3 is read with
        // getInt and no isNull test, since its column cannot hold NULL.
        Photobooth entity = new Photobooth( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pictures
            cursor.getInt(offset + 3) // sendPicture
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photobooth entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPictures(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Refreshes sendPicture from the row; like the other setters here it always overwrites the
        // current value.
        entity.setSendPicture(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Photobooth entity, long rowId) {
        // Returns the caller-set text ID and ignores rowId, so the entity is left unchanged after
        // insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Photobooth entity) {
        // A null entity gives a null key.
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
