/*
 * Maps HomeTopButton entities to the seven columns of the HOME_TOP_BUTTON table through greenDAO's
 * AbstractDao, keyed by a Long id in _id, with no index. bindValues writes an entity into a reused
 * statement, and the readEntity methods build or refresh entities from a cursor. The order of
 * columns in Properties, CREATE TABLE, the binds and the reads is the same and must change
 * together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.HomeTopButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_TOP_BUTTON".
*/
public class HomeTopButtonDao extends AbstractDao<HomeTopButton, Long> {

    public static final String TABLENAME = "HOME_TOP_BUTTON";

    /**
     * Properties of entity HomeTopButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as INTEGER beside the separate COLOR_FILTER_STRING text column; each is kept as
         * given, and neither is computed from the other.
         */
        public final static Property ColorFilter = new Property(1, Integer.class, "colorFilter", false, "COLOR_FILTER");
        public final static Property ColorFilterString = new Property(2, String.class, "colorFilterString", false, "COLOR_FILTER_STRING");
        public final static Property Module = new Property(3, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(4, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Evt_id = new Property(6, Long.class, "evt_id", false, "EVT_ID");
    };

    public HomeTopButtonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; no field keeps it.
     */
    public HomeTopButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so an existing table is kept and the call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOME_TOP_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COLOR_FILTER' INTEGER," + // 1: colorFilter
                "'COLOR_FILTER_STRING' TEXT," + // 2: colorFilterString
                "'MODULE' TEXT," + // 3: module
                "'MODULE_ID' TEXT," + // 4: moduleId
                "'TITLE' TEXT," + // 5: title
                "'EVT_ID' INTEGER);"); // 6: evt_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_TOP_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeTopButton entity) {
        // Clearing the reused statement makes the null fields skipped below bind as NULL instead
        // of the previous entity's values.
        stmt.clearBindings();
        // Runs before any getter so the stored values reflect the hook's changes.
        entity.onBeforeSave();
 
        // Bind index equals ordinal plus one: id at 1, evt_id (ordinal 6) at 7. A null id lets
        // SQLite assign the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer widens to long for bindLong; it is read back with getInt.
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(2, colorFilter);
        }
 
        String colorFilterString = entity.getColorFilterString();
        if (colorFilterString != null) {
            stmt.bindString(3, colorFilterString);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(4, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(5, moduleId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(7, evt_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTopButton readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the same code serves a cursor whose entity
        // columns start after others; NULL becomes a null field.
        HomeTopButton entity = new HomeTopButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // colorFilter
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colorFilterString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // module
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // evt_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTopButton entity, int offset) {
        // Overwrites every field of the given entity; a NULL column resets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColorFilter(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setColorFilterString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEvt_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeTopButton entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert becomes the id the
        // entity now carries.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeTopButton entity) {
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
        // Entities can be modified in place, as the setter calls in updateKeyAfterInsert and the
        // in-place readEntity assume.
        return true;
    }
    
}
