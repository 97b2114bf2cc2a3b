/*
 * Stores BeaconModule objects, an id plus a name, in the BEACON_MODULE table through greenDAO's
 * AbstractDao, using the SQLite rowid as the Long key. createTable, bindValues and the two
 * readEntity methods all follow the column order of Properties, with id at 0 and name at 1. After
 * an insert, updateKeyAfterInsert puts the new rowid into the entity. attachEntity gives each
 * loaded or stored entity the session passed to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BeaconModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BEACON_MODULE".
*/
public class BeaconModuleDao extends AbstractDao<BeaconModule, Long> {

    public static final String TABLENAME = "BEACON_MODULE";

    /**
     * Properties of entity BeaconModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id maps to the table's _id INTEGER PRIMARY KEY column, which SQLite treats as the
         * rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    };

    private DaoSession daoSession;

    public BeaconModuleDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes a plain CREATE TABLE, which fails if BEACON_MODULE already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_MODULE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconModule entity) {
        // The reused statement is cleared so that a null name is stored as NULL instead of keeping
        // the last bound value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // With a null id, column 1 stays unbound and SQLite assigns a rowid, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(BeaconModule entity) {
        super.attachEntity(entity);
        // Passes the session on after the base class has attached the entity; the value is null if
        // this DAO was built without a session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BeaconModule readEntity(Cursor cursor, int offset) {
        // A NULL name column becomes a null field, not an empty string.
        BeaconModule entity = new BeaconModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BeaconModule entity, long rowId) {
        // Example: if SQLite reports rowId 5 for a new module, the entity's id becomes 5 and 5 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BeaconModule entity) {
        // Returns null both for a null entity and for one whose id has not been set yet.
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
