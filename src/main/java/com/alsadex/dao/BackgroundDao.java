/*
 * Maps Background objects to a three-column SQLite table with an integer _id key, an indexed
 * ID_CONTAINER column and a rotation value, via greenDAO's AbstractDao. Besides the usual
 * statement binding, cursor reading and key handling, it keeps the DaoSession passed to its
 * two-argument constructor and hands it to each entity the base class attaches. Ordinal n in
 * Properties is column n in createTable, bind index n + 1 and cursor column offset + n.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Background;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BACKGROUND".
*/
public class BackgroundDao extends AbstractDao<Background, Long> {

    public static final String TABLENAME = "BACKGROUND";

    /**
     * Properties of entity Background.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdContainer = new Property(1, Long.class, "idContainer", false, "ID_CONTAINER");
        public final static Property Rotation = new Property(2, Integer.class, "rotation", false, "ROTATION");
    };

    /**
     * Set only by the two-argument constructor; entities attached through a DAO built with the
     * one-argument constructor receive null.
     */
    private DaoSession daoSession;

    public BackgroundDao(DaoConfig config) {
        super(config);
    }
    
    public BackgroundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint string is used for the table and for the ID_CONTAINER index, so
        // ifNotExists makes both statements skip objects that already exist.
        db.execSQL("CREATE TABLE " + constraint + "'BACKGROUND' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_CONTAINER' INTEGER," + // 1: idContainer
                "'ROTATION' INTEGER);"); // 2: rotation
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BACKGROUND_ID_CONTAINER ON BACKGROUND" +
                " (ID_CONTAINER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND'";
        // SQLite drops a table's indexes together with the table, so IDX_BACKGROUND_ID_CONTAINER
        // needs no separate statement.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Background entity) {
        // Clearing first keeps a null field as NULL instead of a value bound for an earlier entity
        // on the same statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idContainer = entity.getIdContainer();
        if (idContainer != null) {
            stmt.bindLong(2, idContainer);
        }
 
        Integer rotation = entity.getRotation();
        if (rotation != null) {
            // The Integer rotation is widened to long for binding and read back with getInt, so
            // stored values are expected to fit in an int.
            stmt.bindLong(3, rotation);
        }
    }

    @Override
    protected void attachEntity(Background entity) {
        // Called by the base class for each entity it attaches; the session given here is the one
        // stored by the constructor.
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
    public Background readEntity(Cursor cursor, int offset) {
        Background entity = new Background( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idContainer
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // rotation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Background entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdContainer(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Without the isNull check a NULL rotation would come back as 0 instead of null.
        entity.setRotation(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Background entity, long rowId) {
        // A row inserted with a null id gets a row id from SQLite, say 4, which becomes both the
        // entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Background entity) {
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
