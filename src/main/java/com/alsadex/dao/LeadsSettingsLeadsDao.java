/*
 * Converts LeadsSettingsLeads objects to and from rows of a single SQLite table, with greenDAO's
 * AbstractDao calling these hooks for each insert, update and load. The static createTable and
 * dropTable set up or remove the table plus an index on ID_SETTINGS. bindValues fills a prepared
 * statement from an entity, and the readEntity pair and readKey rebuild data from a cursor. The
 * six columns keep one fixed order across Properties, the CREATE TABLE text, bindValues and
 * readEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsSettingsLeads;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS_LEADS".
*/
public class LeadsSettingsLeadsDao extends AbstractDao<LeadsSettingsLeads, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS_LEADS";

    /**
     * Properties of entity LeadsSettingsLeads.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key stored in _id. Ordinals 0 to 5 double as
         * cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Background = new Property(4, String.class, "background", false, "BACKGROUND");
        /**
         * Queries on this property can use the IDX_LEADS_SETTINGS_LEADS_ID_SETTINGS index built in
         * createTable.
         */
        public final static Property IdSettings = new Property(5, Long.class, "idSettings", false, "ID_SETTINGS");
    };

    public LeadsSettingsLeadsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsSettingsLeadsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both statements become no-ops on an existing schema. With false,
        // an existing table or index makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_LEADS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COLOR' TEXT," + // 1: color
                "'ENABLED' INTEGER," + // 2: enabled
                "'NAME' TEXT," + // 3: name
                "'BACKGROUND' TEXT," + // 4: background
                "'ID_SETTINGS' INTEGER);"); // 5: idSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_LEADS_ID_SETTINGS ON LEADS_SETTINGS_LEADS" +
                " (ID_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the ID_SETTINGS index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_LEADS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsLeads entity) {
        // Clearing is needed because null fields below are skipped rather than bound. Without it,
        // a reused statement would write the last entity's values into those columns.
        stmt.clearBindings();
        // Runs before the getters so that any field it adjusts is what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stored as INTEGER: true becomes 1 and false 0, while null leaves the column NULL.
            stmt.bindLong(3, enabled ? 1l: 0l);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(5, background);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(6, idSettings);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from offset + 0; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettingsLeads readEntity(Cursor cursor, int offset) {
        LeadsSettingsLeads entity = new LeadsSettingsLeads( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabled
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // background
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // idSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsLeads entity, int offset) {
        // Refills an existing entity through its setters, using the same offsets and NULL handling
        // as the constructor form. For example, with offset 0 the color comes from column 1.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackground(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdSettings(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsLeads entity, long rowId) {
        // Stores the SQLite row id on the entity, so a fresh insert with a null id ends up holding
        // its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsLeads entity) {
        // Null input gives null rather than an exception, and an unsaved entity with no id also
        // gives null.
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
