/*
 * Maps AttendeeDirectorySettings objects to the three-column ATTENDEE_DIRECTORY_SETTINGS table for
 * greenDAO's AbstractDao. bindValues writes id, callback and idModule to statement parameters 1 to
 * 3, and readKey and the readEntity forms read them from cursor columns offset + 0 to offset + 2,
 * in the order set by Properties and createTable. The Long key lives in '_id' and is filled from
 * the insert's rowId when the entity had none. The class keeps no session of its own.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AttendeeDirectorySettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTENDEE_DIRECTORY_SETTINGS".
*/
public class AttendeeDirectorySettingsDao extends AbstractDao<AttendeeDirectorySettings, Long> {

    public static final String TABLENAME = "ATTENDEE_DIRECTORY_SETTINGS";

    /**
     * Properties of entity AttendeeDirectorySettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Callback = new Property(1, String.class, "callback", false, "CALLBACK");
        /**
         * IdModule is a String column with its own index, created in createTable.
         */
        public final static Property IdModule = new Property(2, String.class, "idModule", false, "ID_MODULE");
    };

    public AttendeeDirectorySettingsDao(DaoConfig config) {
        super(config);
    }
    
    public AttendeeDirectorySettingsDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO keeps no reference to it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Used for both the table and the index statement, so both are skipped, or both fail, when
        // they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY aliases SQLite's rowid, so SQLite assigns it when the id is
        // left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE_DIRECTORY_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CALLBACK' TEXT," + // 1: callback
                "'ID_MODULE' TEXT);"); // 2: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTENDEE_DIRECTORY_SETTINGS_ID_MODULE ON ATTENDEE_DIRECTORY_SETTINGS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops IDX_ATTENDEE_DIRECTORY_SETTINGS_ID_MODULE together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE_DIRECTORY_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendeeDirectorySettings entity) {
        // Clears values left from the previous entity so that null fields below end up as SQL
        // NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, and SQLite generates one on insert.
            stmt.bindLong(1, id);
        }
 
        String callback = entity.getCallback();
        if (callback != null) {
            stmt.bindString(2, callback);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(3, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendeeDirectorySettings readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's three columns begin; with offset 4, id, callback and
        // idModule come from columns 4, 5 and 6.
        AttendeeDirectorySettings entity = new AttendeeDirectorySettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // callback
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendeeDirectorySettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCallback(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttendeeDirectorySettings entity, long rowId) {
        // The insert's rowId equals the '_id' value, so it is written to the entity and returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttendeeDirectorySettings entity) {
        // A null entity gives a null key, as does an entity whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true: entity objects can be updated in place by the three-argument readEntity.
        return true;
    }
    
}
