/*
 * Maps Media objects to rows of the MEDIA table and back, supplying the per-column binding and
 * cursor reading that the greenDAO base class calls during inserts, updates, loads and refreshes.
 * Columns 0 to 6 keep one fixed order across Properties, createTable, bindValues and both
 * readEntity overloads. A new column therefore has to be added at the same position in all of
 * them. Rows are keyed by the entity's own String id, and MODULE_ID carries an index so lookups by
 * module need not scan the whole table. createTable must run before the table is used.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Media;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MEDIA".
 */
public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are the column positions used as cursor offsets below, and bind parameters
         * are the ordinal plus one; the boolean argument marks Id as the only primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Prio = new Property(5, Integer.class, "prio", false, "PRIO");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
    }

    /**
     * Excluded from Jackson output; null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true a repeated
        // call leaves both the table and IDX_MEDIA_MODULE_ID alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'PATH' TEXT," + // 2: path
                "'THUMB' TEXT," + // 3: thumb
                "'NAME' TEXT," + // 4: name
                "'PRIO' INTEGER," + // 5: prio
                "'MODULE_ID' TEXT);"); // 6: moduleId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEDIA_MODULE_ID ON MEDIA" +
                " (MODULE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes its index on MODULE_ID.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // Clearing the reused statement first makes every null field below stay NULL instead of
        // inheriting a value bound for the previous entity; a null id hits the NOT NULL primary
        // key and the insert fails.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer widens to long for binding, and reading uses getInt, which holds every
            // value written here since only int values are bound.
            stmt.bindLong(6, prio);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            // The module id is stored as plain TEXT with no foreign key, so nothing here checks
            // that a matching module row exists.
            stmt.bindString(7, moduleId);
        }
    }

    @Override
    protected void attachEntity(Media entity) {
        super.attachEntity(entity);
        // Passes on the session stored by the constructor, which is null when none was given.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the TEXT key, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Builds a new Media from the seven columns starting at offset, mapping each NULL column
        // to null rather than 0 or an empty string.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // prio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // moduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Refreshes an existing instance with the same column mapping as the constructor-based
        // overload, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrio(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Media entity, long rowId) {
        // Keys are supplied by the entity, so the SQLite rowId plays no part.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Media entity) {
        // A null entity yields a null key rather than an exception.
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
