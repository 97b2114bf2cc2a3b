/*
 * Maps Stat objects to the STAT table for the greenDAO base class; the table holds a generated
 * long id, a text code, a long date and a text data column. bindValues sends each non-null field
 * as a positional parameter and leaves null ones NULL. readKey and the readEntity overloads
 * rebuild fields from cursor columns starting at an offset. All of these depend on the column
 * order fixed in Properties and createTable, so a column change must be made in each. An insert
 * with a null id lets SQLite assign one, which updateKeyAfterInsert writes back.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Stat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "STAT".
 */
public class StatDao extends AbstractDao<Stat, Long> {

    public static final String TABLENAME = "STAT";

    /**
     * Properties of entity Stat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }

    /**
     * Passed to entities in attachEntity; null when only a DaoConfig was given.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public StatDao(DaoConfig config) {
        super(config);
    }
    
    public StatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is a plain INTEGER; nothing here fixes a unit or range for the stored long.
        db.execSQL("CREATE TABLE " + constraint + "'STAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CODE' TEXT," + // 1: code
                "'DATE' INTEGER," + // 2: date
                "'DATA' TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Stat entity) {
        // Resets slots left from an earlier bind, so null fields below really go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
 
        String data = entity.getData();
        if (data != null) {
            // Slot 4 is the DATA column, read back from cursor column offset + 3.
            stmt.bindString(4, data);
        }
    }

    @Override
    protected void attachEntity(Stat entity) {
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
    public Stat readEntity(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL column as a null field instead of whatever getLong or
        // getString returns for NULL.
        Stat entity = new Stat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Stat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Stat entity, long rowId) {
        // Copies the SQLite row id onto the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Stat entity) {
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
        return true;
    }

}
