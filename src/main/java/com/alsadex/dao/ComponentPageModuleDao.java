/*
 * Maps ComponentPageModule objects to the COMPONENT_PAGE_MODULE table with greenDAO's AbstractDao,
 * keyed by a TEXT id instead of a rowid. The Properties ordinals fix the column order used by
 * createTable, bindValues and readEntity, and booleans are stored as 1 or 0. Because the key comes
 * from the entity, updateKeyAfterInsert ignores the rowid. The DAO stores no session and does not
 * override attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.ComponentPageModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPONENT_PAGE_MODULE".
*/
public class ComponentPageModuleDao extends AbstractDao<ComponentPageModule, String> {

    /**
     * createTable and dropTable write this name out in their SQL instead of using this constant.
     */
    public static final String TABLENAME = "COMPONENT_PAGE_MODULE";

    /**
     * Properties of entity ComponentPageModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a String in column ID, not _id. Its ordinal 0 is the column readKey reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        /**
         * NeedPrivate_user and IsEnabled are booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property NeedPrivate_user = new Property(3, Boolean.class, "needPrivate_user", false, "NEED_PRIVATE_USER");
        public final static Property IsEnabled = new Property(4, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
    };

    public ComponentPageModuleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. This DAO keeps no field for it.
     */
    public ComponentPageModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only the table is created, with no secondary index. Every row needs an id, because the
        // column is NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_PAGE_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ICON_URL' TEXT," + // 2: iconUrl
                "'NEED_PRIVATE_USER' INTEGER," + // 3: needPrivate_user
                "'IS_ENABLED' INTEGER," + // 4: isEnabled
                "'TYPE' TEXT);"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table when it exists, or fails when ifExists is false and the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_PAGE_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentPageModule entity) {
        // Clearing keeps a previous entity's values from filling this entity's null fields.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        // A null id is left unbound and so is NULL, which the NOT NULL constraint on ID rejects.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        Boolean needPrivate_user = entity.getNeedPrivate_user();
        if (needPrivate_user != null) {
            // For example, true binds 1 at position 4, and reading it back with getShort(offset +
            // 3) != 0 gives true again.
            stmt.bindLong(4, needPrivate_user ? 1l: 0l);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(5, isEnabled ? 1l: 0l);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the TEXT key at the given offset, or null if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComponentPageModule readEntity(Cursor cursor, int offset) {
        ComponentPageModule entity = new ComponentPageModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // needPrivate_user
        );
        // The hand-written ComponentPageModule constructor takes the first 4 columns; the rest are set here.
        entity.setIsEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentPageModule entity, int offset) {
        // Sets all six fields, using null wherever the row's column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNeedPrivate_user(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ComponentPageModule entity, long rowId) {
        // The key is the entity's own id, so the rowid the insert returns is not used and the
        // entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ComponentPageModule entity) {
        // Gives null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true. The in-place readEntity relies on the entity's setters.
        return true;
    }
    
}
