/*
 * Stores MyAgendaGroup objects in MY_AGENDA_GROUP, a two-column table holding a Long key that
 * aliases SQLite's rowid and a text name. bindValues and the readEntity methods use column 0 for
 * the id and column 1 for the name, matching the property ordinals. Inserting with a null id lets
 * SQLite choose the key, which updateKeyAfterInsert writes back. attachEntity gives each managed
 * entity the session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MY_AGENDA_GROUP".
 */
public class MyAgendaGroupDao extends AbstractDao<MyAgendaGroup, Long> {

    public static final String TABLENAME = "MY_AGENDA_GROUP";

    /**
     * Properties of entity MyAgendaGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id binds at index 1 and is read at offset+0; Name binds at index 2 and is read at
         * offset+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaGroupDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes '_id' the rowid, so an insert with no id gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaGroup entity) {
        // Clearing ensures that a null name is stored as NULL instead of an earlier entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null it stays unbound, which lets SQLite assign the key.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(MyAgendaGroup entity) {
        super.attachEntity(entity);
        // Gives the entity access to the session once it is managed.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaGroup readEntity(Cursor cursor, int offset) {
        // SQL NULL in either column becomes null in the new entity.
        MyAgendaGroup entity = new MyAgendaGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaGroup entity, long rowId) {
        // Copies the assigned rowId into the entity. For example, rowId 3 sets the id to 3 and
        // returns 3 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaGroup entity) {
        // Returns null for a null entity.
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
