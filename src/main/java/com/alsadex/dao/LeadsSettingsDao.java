/*
 * Maps LeadsSettings objects to the fourteen columns of LEADS_SETTINGS through greenDAO's
 * AbstractDao. Besides plain values, it stores six Long id columns, from ID_ASK_FOR_ID_SETTINGS to
 * ID_SYNCHRO_SETTINGS. It keeps the DaoSession passed to its two-argument constructor and hands it
 * to each entity greenDAO attaches. Saving runs onBeforeSave, then binds the fields to slots 1 to
 * 14. Loading reads cursor columns offset to offset + 13, and inserting writes the new row id
 * back. Booleans are stored as INTEGER 1 or 0, and NULL is kept as null.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS".
*/
public class LeadsSettingsDao extends AbstractDao<LeadsSettings, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS";

    /**
     * Properties of entity LeadsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals fix the layout: a Property with ordinal n is slot n+1 in bindValues and
         * column offset + n in readEntity; for example, IdModule is ordinal 7, slot 8 and offset +
         * 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mode = new Property(1, String.class, "mode", false, "MODE");
        public final static Property ShowSplash = new Property(2, Boolean.class, "showSplash", false, "SHOW_SPLASH");
        /**
         * Comments is stored as INTEGER and read back with getInt, not as text.
         */
        public final static Property Comments = new Property(3, Integer.class, "comments", false, "COMMENTS");
        public final static Property HasShareContact = new Property(4, Boolean.class, "hasShareContact", false, "HAS_SHARE_CONTACT");
        public final static Property IsOnline = new Property(5, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property NoPassword = new Property(6, Boolean.class, "noPassword", false, "NO_PASSWORD");
        public final static Property IdModule = new Property(7, String.class, "idModule", false, "ID_MODULE");
        /**
         * The six Long id fields from here to IdSynchroSettings are plain INTEGER columns in
         * createTable, with no index or constraint.
         */
        public final static Property IdAskForIdSettings = new Property(8, Long.class, "idAskForIdSettings", false, "ID_ASK_FOR_ID_SETTINGS");
        public final static Property IdExportSettings = new Property(9, Long.class, "idExportSettings", false, "ID_EXPORT_SETTINGS");
        public final static Property IdLeadsSettings = new Property(10, Long.class, "idLeadsSettings", false, "ID_LEADS_SETTINGS");
        public final static Property IdQualifierSettings = new Property(11, Long.class, "idQualifierSettings", false, "ID_QUALIFIER_SETTINGS");
        public final static Property IdScanSettings = new Property(12, Long.class, "idScanSettings", false, "ID_SCAN_SETTINGS");
        public final static Property IdSynchroSettings = new Property(13, Long.class, "idSynchroSettings", false, "ID_SYNCHRO_SETTINGS");
    };

    /**
     * Only the two-argument constructor sets this field; with the one-argument constructor it
     * stays null, and attachEntity then passes null to entities.
     */
    private DaoSession daoSession;

    public LeadsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can hand the session to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Used for both the table and the ID_MODULE index, so with ifNotExists false the call
        // throws if either already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The fourteen columns follow Properties order; only _id carries a constraint, and
        // ID_MODULE is the one column indexed below.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MODE' TEXT," + // 1: mode
                "'SHOW_SPLASH' INTEGER," + // 2: showSplash
                "'COMMENTS' INTEGER," + // 3: comments
                "'HAS_SHARE_CONTACT' INTEGER," + // 4: hasShareContact
                "'IS_ONLINE' INTEGER," + // 5: isOnline
                "'NO_PASSWORD' INTEGER," + // 6: noPassword
                "'ID_MODULE' TEXT," + // 7: idModule
                "'ID_ASK_FOR_ID_SETTINGS' INTEGER," + // 8: idAskForIdSettings
                "'ID_EXPORT_SETTINGS' INTEGER," + // 9: idExportSettings
                "'ID_LEADS_SETTINGS' INTEGER," + // 10: idLeadsSettings
                "'ID_QUALIFIER_SETTINGS' INTEGER," + // 11: idQualifierSettings
                "'ID_SCAN_SETTINGS' INTEGER," + // 12: idScanSettings
                "'ID_SYNCHRO_SETTINGS' INTEGER);"); // 13: idSynchroSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_MODULE ON LEADS_SETTINGS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettings entity) {
        // Null fields below are skipped, so this clear is what makes them NULL on a reused
        // statement instead of carrying the previous entity's values.
        stmt.clearBindings();
        // Runs first, so anything it sets on the entity is part of the row written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(2, mode);
        }
 
        Boolean showSplash = entity.getShowSplash();
        if (showSplash != null) {
            // This Boolean and each one below is stored as 1 or 0; null leaves the slot unbound,
            // giving NULL.
            stmt.bindLong(3, showSplash ? 1l: 0l);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(4, comments);
        }
 
        Boolean hasShareContact = entity.getHasShareContact();
        if (hasShareContact != null) {
            stmt.bindLong(5, hasShareContact ? 1l: 0l);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(6, isOnline ? 1l: 0l);
        }
 
        Boolean noPassword = entity.getNoPassword();
        if (noPassword != null) {
            stmt.bindLong(7, noPassword ? 1l: 0l);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(8, idModule);
        }
 
        Long idAskForIdSettings = entity.getIdAskForIdSettings();
        if (idAskForIdSettings != null) {
            // The id fields from here on bind as plain longs; a null one stays NULL, so a missing
            // id is stored as NULL rather than 0.
            stmt.bindLong(9, idAskForIdSettings);
        }
 
        Long idExportSettings = entity.getIdExportSettings();
        if (idExportSettings != null) {
            stmt.bindLong(10, idExportSettings);
        }
 
        Long idLeadsSettings = entity.getIdLeadsSettings();
        if (idLeadsSettings != null) {
            stmt.bindLong(11, idLeadsSettings);
        }
 
        Long idQualifierSettings = entity.getIdQualifierSettings();
        if (idQualifierSettings != null) {
            stmt.bindLong(12, idQualifierSettings);
        }
 
        Long idScanSettings = entity.getIdScanSettings();
        if (idScanSettings != null) {
            stmt.bindLong(13, idScanSettings);
        }
 
        Long idSynchroSettings = entity.getIdSynchroSettings();
        if (idSynchroSettings != null) {
            stmt.bindLong(14, idSynchroSettings);
        }
    }

    /**
     * greenDAO calls this when an entity becomes attached to this DAO, such as after a load or an
     * insert; super runs first, and then the session is given to the entity.
     */
    @Override
    protected void attachEntity(LeadsSettings entity) {
        super.attachEntity(entity);
        // Every attached LeadsSettings receives the same session object this DAO holds.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, read as a long; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettings readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset to offset + 13; Boolean columns come back as
        // getShort(...) != 0, so 1 is true, 0 is false and NULL is null.
        LeadsSettings entity = new LeadsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mode
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // showSplash
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comments
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasShareContact
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isOnline
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // noPassword
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idModule
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // idAskForIdSettings
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idExportSettings
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // idLeadsSettings
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // idQualifierSettings
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // idScanSettings
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // idSynchroSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettings entity, int offset) {
        // Refreshes an existing object with the same order and conversions as the constructor
        // path; greenDAO can use this path because isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowSplash(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setComments(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHasShareContact(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsOnline(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNoPassword(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIdModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdAskForIdSettings(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIdExportSettings(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdLeadsSettings(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdQualifierSettings(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIdScanSettings(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdSynchroSettings(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettings entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; for example, inserting with a null id
        // and getting row id 3 leaves the entity with id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettings entity) {
        // Returns null for a null entity, and otherwise its id, which may still be null before
        // insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows loaded objects to be refreshed in place through the three-argument
        // readEntity.
        return true;
    }
    
}
