/*
 * Stores WebLinkModule objects in the WEB_LINK_MODULE table through greenDAO's AbstractDao: four
 * text columns keyed by a text ID that the caller supplies. bindValues writes the fields as
 * statement parameters in Properties order. Both readEntity methods read them back at offset plus
 * the same ordinals and turn NULL columns into null fields. No relationship query or index is
 * defined.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.WebLinkModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "WEB_LINK_MODULE".
 */
public class WebLinkModuleDao extends AbstractDao<WebLinkModule, String> {

    public static final String TABLENAME = "WEB_LINK_MODULE";

    /**
     * Properties of entity WebLinkModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Text primary key declared NOT NULL, so SQLite does not generate it and an entity must
         * hold its id before it is inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property DisplayOption = new Property(3, String.class, "displayOption", false, "DISPLAY_OPTION");
    }

    /**
     * Session passed to the two-argument constructor and handed to each attached entity; it is
     * null with the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public WebLinkModuleDao(DaoConfig config) {
        super(config);
    }
    
    public WebLinkModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, IF NOT EXISTS leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WEB_LINK_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'URL' TEXT," + // 2: url
                "'DISPLAY_OPTION' TEXT);"); // 3: displayOption
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEB_LINK_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebLinkModule entity) {
        // The statement is reused, so clearing it makes every field skipped below bind as SQL NULL
        // rather than keep the last entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL key rejects on insert.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String displayOption = entity.getDisplayOption();
        if (displayOption != null) {
            stmt.bindString(4, displayOption);
        }
    }

    @Override
    protected void attachEntity(WebLinkModule entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, gives it the session held here, which is null
        // if this DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the text at
        // that column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WebLinkModule readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns from offset, so with offset 2 the id comes from column 2
        // and displayOption from column 5.
        WebLinkModule entity = new WebLinkModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // displayOption
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebLinkModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayOption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WebLinkModule entity, long rowId) {
        // The key is already on the entity, so the rowid from the insert is ignored and the
        // existing id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WebLinkModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true marks WebLinkModule objects as mutable to the base class.
        return true;
    }

}
