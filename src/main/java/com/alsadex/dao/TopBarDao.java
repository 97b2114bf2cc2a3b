/*
 * Maps TopBar objects to the TOP_BAR table for the greenDAO base class; it has a generated long
 * id, a long ID_EVENT and a text BG column. bindValues writes non-null fields as positional
 * parameters. readKey and the readEntity overloads read them back from a cursor at a given offset,
 * following the column order of Properties and createTable. createTable also indexes ID_EVENT, so
 * queries filtered on that column can use the index. Inserts with a null id take the SQLite row
 * id, which updateKeyAfterInsert stores on the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TopBar;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "TOP_BAR".
 */
public class TopBarDao extends AbstractDao<TopBar, Long> {

    public static final String TABLENAME = "TOP_BAR";

    /**
     * Properties of entity TopBar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Bg = new Property(2, String.class, "bg", false, "BG");
    }

    /**
     * Handed to each entity in attachEntity; null when only a DaoConfig was supplied.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public TopBarDao(DaoConfig config) {
        super(config);
    }
    
    public TopBarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When ifNotExists is true, the same clause also guards the index creation that follows,
        // so a repeated call does not fail on an existing index.
        db.execSQL("CREATE TABLE " + constraint + "'TOP_BAR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'BG' TEXT);"); // 2: bg
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TOP_BAR_ID_EVENT ON TOP_BAR" +
                " (ID_EVENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops IDX_TOP_BAR_ID_EVENT together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOP_BAR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopBar entity) {
        // Clears slots from the previous entity so null fields below are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            // idEvent goes to slot 2 and is read back from cursor column offset + 1.
            stmt.bindLong(2, idEvent);
        }
 
        String bg = entity.getBg();
        if (bg != null) {
            stmt.bindString(3, bg);
        }
    }

    @Override
    protected void attachEntity(TopBar entity) {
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
    public TopBar readEntity(Cursor cursor, int offset) {
        // Each column is tested for NULL first, so an absent idEvent or bg becomes a null field.
        TopBar entity = new TopBar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // bg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopBar entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopBar entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite assigned, for later updates by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopBar entity) {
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
