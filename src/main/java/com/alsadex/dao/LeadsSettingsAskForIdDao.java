/*
 * Maps LeadsSettingsAskForId objects, made up of an id, a name, an enabled flag and a settings id,
 * to LEADS_SETTINGS_ASK_FOR_ID through greenDAO's AbstractDao. On save, bindValues fills slots 1
 * to 4 in Properties order. On load, readEntity reads cursor columns offset to offset + 3 in the
 * same order. After an insert, updateKeyAfterInsert stores the new row id on the entity. The table
 * is indexed on ID_SETTINGS.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsSettingsAskForId;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS_ASK_FOR_ID".
*/
public class LeadsSettingsAskForIdDao extends AbstractDao<LeadsSettingsAskForId, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS_ASK_FOR_ID";

    /**
     * Properties of entity LeadsSettingsAskForId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        /**
         * This column is indexed in createTable, so queries filtered by it can use
         * IDX_LEADS_SETTINGS_ASK_FOR_ID_ID_SETTINGS.
         */
        public final static Property IdSettings = new Property(3, Long.class, "idSettings", false, "ID_SETTINGS");
    };

    public LeadsSettingsAskForIdDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsSettingsAskForIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Applied to both the table and its index, so with ifNotExists false the call throws if
        // either already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_ASK_FOR_ID' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENABLED' INTEGER," + // 2: enabled
                "'ID_SETTINGS' INTEGER);"); // 3: idSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ASK_FOR_ID_ID_SETTINGS ON LEADS_SETTINGS_ASK_FOR_ID" +
                " (ID_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_ASK_FOR_ID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsAskForId entity) {
        // Needed because null fields are skipped below; without the clear, a reused statement
        // would keep the last entity's values in those slots.
        stmt.clearBindings();
        // Runs before the getters, so its changes are written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, which SQLite replaces with a fresh row id because _id
            // is INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stored as 1 for true and 0 for false; null stays NULL.
            stmt.bindLong(3, enabled ? 1l: 0l);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(4, idSettings);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettingsAskForId readEntity(Cursor cursor, int offset) {
        // ENABLED is read back as getShort(...) != 0, so 1 gives true, 0 gives false and NULL
        // gives null.
        LeadsSettingsAskForId entity = new LeadsSettingsAskForId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabled
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // idSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsAskForId entity, int offset) {
        // Writes into an existing object using the same order and conversions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIdSettings(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsAskForId entity, long rowId) {
        // Leaves the entity holding the row id just assigned, so it can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsAskForId entity) {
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
