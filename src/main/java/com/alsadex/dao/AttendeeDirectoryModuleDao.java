/*
 * Maps AttendeeDirectoryModule objects to rows of ATTENDEE_DIRECTORY_MODULE for greenDAO's
 * AbstractDao, which drives every call here. bindValues writes the six fields to statement
 * parameters 1 to 6, and readKey and the readEntity forms read them back from cursor columns
 * offset + 0 to offset + 5, in the order fixed by Properties and createTable. Unlike the
 * Long-keyed DAOs beside it, the key is a caller-supplied String in the ID column, so SQLite never
 * generates it and updateKeyAfterInsert ignores the rowId.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AttendeeDirectoryModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTENDEE_DIRECTORY_MODULE".
*/
public class AttendeeDirectoryModuleDao extends AbstractDao<AttendeeDirectoryModule, String> {

    public static final String TABLENAME = "ATTENDEE_DIRECTORY_MODULE";

    /**
     * Properties of entity AttendeeDirectoryModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the primary key and is a String, which is why the DAO's key type parameter is
         * String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * IsAvailable is a Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Webapp = new Property(4, String.class, "webapp", false, "WEBAPP");
        public final static Property IdSettings = new Property(5, Long.class, "idSettings", false, "ID_SETTINGS");
    };

    /**
     * Session given to entities in attachEntity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public AttendeeDirectoryModuleDao(DaoConfig config) {
        super(config);
    }
    
    public AttendeeDirectoryModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is NOT NULL and is not a rowid alias, so every row must come with its own
        // id, and inserting a second row with an ID already present breaks the primary key.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE_DIRECTORY_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' TEXT," + // 2: type
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'WEBAPP' TEXT," + // 4: webapp
                "'ID_SETTINGS' INTEGER);"); // 5: idSettings
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only the table; no index is created for it. Without ifExists, a missing table
        // makes the statement throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE_DIRECTORY_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendeeDirectoryModule entity) {
        // Clearing first means a null field below stays unbound and is stored as SQL NULL, not as
        // the value bound for the previous entity.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, and SQLite then rejects the insert because of
            // the NOT NULL key column.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // true binds 1 and false binds 0 to parameter 4, which is column ordinal 3.
            stmt.bindLong(4, isAvailable ? 1l: 0l);
        }
 
        String webapp = entity.getWebapp();
        if (webapp != null) {
            stmt.bindString(5, webapp);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(6, idSettings);
        }
    }

    @Override
    protected void attachEntity(AttendeeDirectoryModule entity) {
        super.attachEntity(entity);
        // Hands the entity the session stored in daoSession after the base attach has run.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from column offset + 0; a NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendeeDirectoryModule readEntity(Cursor cursor, int offset) {
        // Offset marks where this entity's columns begin in the cursor; with offset 0, isAvailable
        // comes from column 3 and is true for any non-zero value, such as 1 or 2.
        AttendeeDirectoryModule entity = new AttendeeDirectoryModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAvailable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // webapp
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // idSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendeeDirectoryModule entity, int offset) {
        // Overwrites every field of an existing entity, NULL columns included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setWebapp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdSettings(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AttendeeDirectoryModule entity, long rowId) {
        // The rowId from SQLite is not the key for this table, so the String id already on the
        // entity is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AttendeeDirectoryModule entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that entity objects can be changed after construction, as the in-place
        // readEntity does.
        return true;
    }
    
}
