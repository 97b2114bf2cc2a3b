/*
 * Maps MyAgendaV4Module objects to rows of a two-column SQLite table keyed by a text ID, on top of
 * greenDAO's AbstractDao. The static createTable and dropTable manage the schema. AbstractDao
 * drives the rest: it calls bindValues to write an entity into a prepared statement, and
 * readEntity or readKey to build entities from cursor rows. Each field's column position is shared
 * by four places: the Properties ordinal, the CREATE TABLE order, the 1-based bind index and the
 * 0-based cursor offset. A column change must be made in all four together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaV4Module;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MY_AGENDA_V4_MODULE".
 */
public class MyAgendaV4ModuleDao extends AbstractDao<MyAgendaV4Module, String> {

    public static final String TABLENAME = "MY_AGENDA_V4_MODULE";

    /**
     * Properties of entity MyAgendaV4Module.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset of this column and, plus one, its bind index; the
         * fourth argument marks it as the primary key, matching 'ID' TEXT PRIMARY KEY NOT NULL in
         * createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Set only by the two-argument constructor, so it stays null when the one-argument constructor
     * is used; attachEntity hands this value to every entity the DAO attaches.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaV4ModuleDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaV4ModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_V4_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_V4_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaV4Module entity) {
        // The statement is reused across rows, so clearing first makes any field skipped below go
        // in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the field at ordinal 0 goes to slot 1; a null id leaves
            // the slot NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(MyAgendaV4Module entity) {
        super.attachEntity(entity);
        // Gives the loaded or inserted entity this DAO's session; with the one-argument
        // constructor that is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset + 0; a NULL column gives a null key rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaV4Module readEntity(Cursor cursor, int offset) {
        MyAgendaV4Module entity = new MyAgendaV4Module( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaV4Module entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MyAgendaV4Module entity, long rowId) {
        // The key is the text ID the caller set, and the SQLite rowId is ignored, so nothing is
        // written back into the entity after insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MyAgendaV4Module entity) {
        // A null entity yields a null key instead of throwing.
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
