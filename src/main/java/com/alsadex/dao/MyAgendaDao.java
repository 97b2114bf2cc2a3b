/*
 * Stores MyAgenda objects in MY_AGENDA: a Long key that aliases SQLite's rowid, two text fields,
 * and one boolean kept as an integer. bindValues and readEntity walk the columns in the order that
 * Properties and createTable define. A null id on insert lets SQLite choose the key, which
 * updateKeyAfterInsert then writes into the entity. attachEntity passes the session to each
 * managed entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgenda;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MY_AGENDA".
 */
public class MyAgendaDao extends AbstractDao<MyAgenda, Long> {

    public static final String TABLENAME = "MY_AGENDA";

    /**
     * Properties of entity MyAgenda.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal plus one is the bind index and offset plus ordinal is the cursor column; for
         * example, Raz (ordinal 3) binds at 4 and is read at offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver = new Property(1, String.class, "driver", false, "DRIVER");
        public final static Property Help = new Property(2, String.class, "help", false, "HELP");
        public final static Property Raz = new Property(3, Boolean.class, "raz", false, "RAZ");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With '_id' as INTEGER PRIMARY KEY, an insert with no id receives a fresh rowid as its
        // key.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DRIVER' TEXT," + // 1: driver
                "'HELP' TEXT," + // 2: help
                "'RAZ' INTEGER);"); // 3: raz
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgenda entity) {
        // Clearing ensures that a null field below becomes NULL instead of reusing the value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(2, driver);
        }
 
        String help = entity.getHelp();
        if (help != null) {
            stmt.bindString(3, help);
        }
 
        Boolean raz = entity.getRaz();
        if (raz != null) {
            // True is stored as 1 and false as 0. A null raz leaves the column NULL, so the flag
            // has three states: null, true and false.
            stmt.bindLong(4, raz ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MyAgenda entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so it can use other DAOs once it is managed.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgenda readEntity(Cursor cursor, int offset) {
        // SQL NULL maps to Java null. Any nonzero stored raz reads back as true and 0 reads back
        // as false.
        MyAgenda entity = new MyAgenda( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driver
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // help
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // raz
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgenda entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same decoding as the constructor path, applied to an existing object, for example when
        // an entity is refreshed.
        entity.setRaz(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgenda entity, long rowId) {
        // Copies the assigned row id into the entity. For example, rowId 5 makes getId() return 5,
        // and 5 becomes the cache key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgenda entity) {
        // Returns null for a null entity instead of throwing.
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
