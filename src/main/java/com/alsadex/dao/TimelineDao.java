/*
 * Maps Timeline objects to the TIMELINE table for the greenDAO base class; each row is keyed by a
 * caller-supplied text id and holds a name and a text column of module info. bindValues writes the
 * three fields as positional parameters. readKey and the readEntity overloads read them back from
 * a cursor at a given offset, in the order set by Properties and createTable. Because the key is
 * text, inserts keep the entity's own id rather than the SQLite row id. The module info is stored
 * and loaded as an opaque string that nothing here parses.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Timeline;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "TIMELINE".
 */
public class TimelineDao extends AbstractDao<Timeline, String> {

    public static final String TABLENAME = "TIMELINE";

    /**
     * Properties of entity Timeline.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property StringifiedModuleInfo = new Property(2, String.class, "stringifiedModuleInfo", false, "STRINGIFIED_MODULE_INFO");
    }

    /**
     * Passed to each entity by attachEntity; null when the single-argument constructor was used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public TimelineDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the TEXT key makes an insert fail when id is null, since this table
        // generates no id.
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'STRINGIFIED_MODULE_INFO' TEXT);"); // 2: stringifiedModuleInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Timeline entity) {
        // Clears earlier bindings so a null name or module info is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String stringifiedModuleInfo = entity.getStringifiedModuleInfo();
        if (stringifiedModuleInfo != null) {
            // The string is stored unchanged, with no length or format check here.
            stmt.bindString(3, stringifiedModuleInfo);
        }
    }

    @Override
    protected void attachEntity(Timeline entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from column offset, matching this DAO's String key type.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Timeline readEntity(Cursor cursor, int offset) {
        Timeline entity = new Timeline( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // stringifiedModuleInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Timeline entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStringifiedModuleInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Timeline entity, long rowId) {
        // rowId is not used because bindValues already bound the entity's own id, which is the
        // key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Timeline entity) {
        // A null entity gives a null key.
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
