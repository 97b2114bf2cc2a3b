/*
 * Maps HomeButton entities to the eleven columns of the HOME_BUTTON table through greenDAO's
 * AbstractDao, keyed by a Long id in _id. createTable and dropTable manage the schema; the table
 * has no index. bindValues copies an entity's fields into a reused insert or update statement, and
 * readKey and the two readEntity methods read a cursor row back, either into a new entity or into
 * an existing one. The Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal plus
 * one) and the cursor offsets all follow the same column order, so adding or moving a column means
 * changing all four together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.HomeButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_BUTTON".
*/
public class HomeButtonDao extends AbstractDao<HomeButton, Long> {

    public static final String TABLENAME = "HOME_BUTTON";

    /**
     * Properties of entity HomeButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * COLOR_FILTER and COLOR_FILTER_STRING are separate columns; nothing here derives one from
         * the other, so each is stored exactly as the entity holds it.
         */
        public final static Property ColorFilter = new Property(1, Integer.class, "colorFilter", false, "COLOR_FILTER");
        public final static Property ColorFilterString = new Property(2, String.class, "colorFilterString", false, "COLOR_FILTER_STRING");
        public final static Property Display = new Property(3, String.class, "display", false, "DISPLAY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(5, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Subtitle = new Property(7, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Evt_id = new Property(9, Long.class, "evt_id", false, "EVT_ID");
        /**
         * Stored as a plain TEXT value; this DAO never parses the JSON, so any string the entity
         * holds is written and read unchanged.
         */
        public final static Property ExtrasJson = new Property(10, String.class, "extrasJson", false, "EXTRAS_JSON");
    };

    public HomeButtonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to the superclass only; this DAO keeps no reference of its own.
     */
    public HomeButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOME_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COLOR_FILTER' INTEGER," + // 1: colorFilter
                "'COLOR_FILTER_STRING' TEXT," + // 2: colorFilterString
                "'DISPLAY' TEXT," + // 3: display
                "'ICON' TEXT," + // 4: icon
                "'MODULE' TEXT," + // 5: module
                "'MODULE_ID' TEXT," + // 6: moduleId
                "'SUBTITLE' TEXT," + // 7: subtitle
                "'TITLE' TEXT," + // 8: title
                "'EVT_ID' INTEGER," + // 9: evt_id
                "'EXTRAS_JSON' TEXT);"); // 10: extrasJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeButton entity) {
        // The same statement is bound for many entities, so clearing it first makes every null
        // field skipped below end up NULL rather than inheriting the last entity's value.
        stmt.clearBindings();
        // Must come before the getters so anything the hook sets is included in the bound values.
        entity.onBeforeSave();
 
        // A null id is left unbound (NULL), which lets SQLite assign the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer widens to long for bindLong and is read back with getInt.
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(2, colorFilter);
        }
 
        String colorFilterString = entity.getColorFilterString();
        if (colorFilterString != null) {
            stmt.bindString(3, colorFilterString);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(4, display);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(6, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(7, moduleId);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(8, subtitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(10, evt_id);
        }
 
        // The last column: ordinal 10, so bind index 11, one past its Property ordinal like every
        // other field.
        String extrasJson = entity.getExtrasJson();
        if (extrasJson != null) {
            stmt.bindString(11, extrasJson);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeButton readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal: with offset 0 the title is at 8, and
        // with offset 3 it is at 11. NULL columns become null fields, never 0 or an empty string.
        HomeButton entity = new HomeButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // colorFilter
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colorFilterString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // display
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // module
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // moduleId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subtitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // evt_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extrasJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeButton entity, int offset) {
        // Refreshes an existing entity, overwriting every field, including setting to null those
        // whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColorFilter(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setColorFilterString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEvt_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setExtrasJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeButton entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid from the insert is the id; an insert that
        // yields rowid 40 leaves the entity with id 40.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeButton entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities can be modified in place, matching the setter calls in updateKeyAfterInsert and
        // the in-place readEntity.
        return true;
    }
    
}
