/*
 * Maps EventsLauncherModule objects to the three-column EVENTS_LAUNCHER_MODULE table through
 * greenDAO's AbstractDao, keyed by a String rather than a Long. Because the key is text, SQLite
 * never generates it: the caller must set the id before insert, and updateKeyAfterInsert ignores
 * the rowid. Properties, createTable, the bind indexes and the cursor offsets all follow one
 * column order, which must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.EventsLauncherModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENTS_LAUNCHER_MODULE".
*/
public class EventsLauncherModuleDao extends AbstractDao<EventsLauncherModule, String> {

    public static final String TABLENAME = "EVENTS_LAUNCHER_MODULE";

    /**
     * Properties of entity EventsLauncherModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key column is named "ID", not "_id", and holds text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AddCode = new Property(1, Boolean.class, "addCode", false, "ADD_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };

    public EventsLauncherModuleDao(DaoConfig config) {
        super(config);
    }
    
    public EventsLauncherModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an insert whose id is null leaves parameter 1 NULL
        // and SQLite rejects the row. ADD_CODE holds a Boolean as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'EVENTS_LAUNCHER_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ADD_CODE' INTEGER," + // 1: addCode
                "'NAME' TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENTS_LAUNCHER_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventsLauncherModule entity) {
        // Clears any parameters left from the previous entity, so null fields bind as NULL.
        stmt.clearBindings();
        // Runs before the getters, so any change it makes to the entity is what gets stored.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean addCode = entity.getAddCode();
        if (addCode != null) {
            // true binds 1 and false binds 0; null stays NULL.
            stmt.bindLong(2, addCode ? 1l: 0l);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventsLauncherModule readEntity(Cursor cursor, int offset) {
        // NULL columns become null. For ADD_CODE, any non-zero value reads back as true.
        EventsLauncherModule entity = new EventsLauncherModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // addCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventsLauncherModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddCode(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EventsLauncherModule entity, long rowId) {
        // rowId is not used: the text id was set before the insert and stays the key, since SQLite
        // does not generate TEXT keys.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EventsLauncherModule entity) {
        // Returns null for a null entity, and also for an entity whose id has not been set.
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
