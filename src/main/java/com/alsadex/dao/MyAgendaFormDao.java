/*
 * Stores MyAgendaForm objects in MY_AGENDA_FORM, keyed by a Long that aliases SQLite's rowid. Each
 * row carries a MYAGENDA_ID link column, three text fields and a boolean secure flag. createTable
 * also indexes MYAGENDA_ID so that rows can be found by that id. bindValues and readEntity share
 * the property order for bind indexes and cursor offsets, and updateKeyAfterInsert copies a
 * generated key into the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MY_AGENDA_FORM".
 */
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Bind index is ordinal plus one and cursor column is offset plus ordinal; for example,
         * Secure (ordinal 5) binds at 6 and is read at offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyagendaId = new Property(1, Long.class, "myagendaId", false, "MYAGENDA_ID");
        public final static Property FieldId = new Property(2, String.class, "fieldId", false, "FIELD_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Secure = new Property(5, Boolean.class, "secure", false, "SECURE");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix applies to both the table and the MYAGENDA_ID index, so a repeated call with
        // ifNotExists true does not fail on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because '_id' is INTEGER PRIMARY KEY, a row inserted with a null id gets a new rowid as
        // its key.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MYAGENDA_ID' INTEGER," + // 1: myagendaId
                "'FIELD_ID' TEXT," + // 2: fieldId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'SECURE' INTEGER);"); // 5: secure
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MY_AGENDA_FORM_MYAGENDA_ID ON MY_AGENDA_FORM" +
                " (MYAGENDA_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        // The statement is reused, so clearing ensures that null fields below are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long myagendaId = entity.getMyagendaId();
        if (myagendaId != null) {
            // The link id is stored only as a plain INTEGER; no foreign key constraint is
            // declared, so any value is accepted.
            stmt.bindLong(2, myagendaId);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(3, fieldId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            // The flag is stored as 1 or 0, and a null flag leaves the column NULL.
            stmt.bindLong(6, secure ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MyAgendaForm entity) {
        super.attachEntity(entity);
        // Makes the session available to the entity once it is managed.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order. A stored secure value of 0 gives false, any other
        // number gives true, and NULL gives null.
        MyAgendaForm entity = new MyAgendaForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // myagendaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // secure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        // Same decoding as the constructor path, written onto an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyagendaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecure(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        // Writes the assigned rowId into the entity. For example, rowId 9 sets the id to 9 and
        // returns 9.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
        // Returns null when the entity itself is null.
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
