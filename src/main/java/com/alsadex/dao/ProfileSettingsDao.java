/*
 * Maps ProfileSettings objects to the PROFILE_SETTINGS table through greenDAO's AbstractDao, keyed
 * by a Long stored in the _id column. Because _id is declared INTEGER PRIMARY KEY, an entity may
 * be inserted with a null id. SQLite then assigns the row id, and updateKeyAfterInsert copies it
 * back into the entity. The four Boolean fields are stored as INTEGER 1 or 0 and read back as true
 * for any nonzero value. Column order must stay in step across Properties, createTable, bindValues
 * and both readEntity methods.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ProfileSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "PROFILE_SETTINGS".
 */
public class ProfileSettingsDao extends AbstractDao<ProfileSettings, Long> {

    public static final String TABLENAME = "PROFILE_SETTINGS";

    /**
     * Properties of entity ProfileSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Typed Long rather than long so the key can stay null until SQLite assigns it on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLnsEntity = new Property(1, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        /**
         * Boolean properties map to INTEGER columns; the 1/0 encoding is done in bindValues and
         * undone in readEntity.
         */
        public final static Property SendMail = new Property(2, Boolean.class, "sendMail", false, "SEND_MAIL");
        public final static Property SendPush = new Property(3, Boolean.class, "sendPush", false, "SEND_PUSH");
        public final static Property SendPushGlobal = new Property(4, Boolean.class, "sendPushGlobal", false, "SEND_PUSH_GLOBAL");
        public final static Property HasGeoLoc = new Property(5, Boolean.class, "hasGeoLoc", false, "HAS_GEO_LOC");
        public final static Property UpdateMode = new Property(6, String.class, "updateMode", false, "UPDATE_MODE");
        public final static Property DownloadRessources = new Property(7, String.class, "downloadRessources", false, "DOWNLOAD_RESSOURCES");
    }

    @JsonIgnore
    private DaoSession daoSession;

    public ProfileSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Reused for the index as well, so a repeated call with ifNotExists true does not fail on
        // either statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, because SQLite supplies a row id itself when NULL is inserted into
        // an INTEGER PRIMARY KEY column.
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LNS_ENTITY' TEXT," + // 1: idLnsEntity
                "'SEND_MAIL' INTEGER," + // 2: sendMail
                "'SEND_PUSH' INTEGER," + // 3: sendPush
                "'SEND_PUSH_GLOBAL' INTEGER," + // 4: sendPushGlobal
                "'HAS_GEO_LOC' INTEGER," + // 5: hasGeoLoc
                "'UPDATE_MODE' TEXT," + // 6: updateMode
                "'DOWNLOAD_RESSOURCES' TEXT);"); // 7: downloadRessources
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PROFILE_SETTINGS_ID_LNS_ENTITY ON PROFILE_SETTINGS" +
                " (ID_LNS_ENTITY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileSettings entity) {
        // Unbound parameters stay as they were, so this clear is what turns a null field into
        // NULL. For example, if one entity has sendMail true and the next has it null, the second
        // row would otherwise also be written with 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert stores NULL and SQLite assigns the next row
            // id.
            stmt.bindLong(1, id);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(2, idLnsEntity);
        }
 
        Boolean sendMail = entity.getSendMail();
        if (sendMail != null) {
            // true is written as 1 and false as 0, while null is left unbound and stored as NULL,
            // so each flag column keeps three states.
            stmt.bindLong(3, sendMail ? 1L: 0L);
        }
 
        Boolean sendPush = entity.getSendPush();
        if (sendPush != null) {
            stmt.bindLong(4, sendPush ? 1L: 0L);
        }
 
        Boolean sendPushGlobal = entity.getSendPushGlobal();
        if (sendPushGlobal != null) {
            stmt.bindLong(5, sendPushGlobal ? 1L: 0L);
        }
 
        Boolean hasGeoLoc = entity.getHasGeoLoc();
        if (hasGeoLoc != null) {
            stmt.bindLong(6, hasGeoLoc ? 1L: 0L);
        }
 
        String updateMode = entity.getUpdateMode();
        if (updateMode != null) {
            stmt.bindString(7, updateMode);
        }
 
        String downloadRessources = entity.getDownloadRessources();
        if (downloadRessources != null) {
            stmt.bindString(8, downloadRessources);
        }
    }

    @Override
    protected void attachEntity(ProfileSettings entity) {
        super.attachEntity(entity);
        // Gives the entity the session this DAO was built with, after the base class has attached
        // it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read with getLong because _id is an INTEGER column; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileSettings readEntity(Cursor cursor, int offset) {
        // Each Boolean column is read with getShort and compared to 0, so a stored 1 gives true, 0
        // gives false and NULL gives null. Any other nonzero value also reads as true.
        ProfileSettings entity = new ProfileSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idLnsEntity
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // sendMail
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // sendPush
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // sendPushGlobal
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // hasGeoLoc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateMode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // downloadRessources
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileSettings entity, int offset) {
        // Refills an existing instance in place, with the same column mapping and Boolean decoding
        // as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLnsEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendMail(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSendPush(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSendPushGlobal(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHasGeoLoc(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUpdateMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadRessources(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProfileSettings entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and also returns it as the key. For
        // example, after an insert that SQLite numbers 7, getId() returns 7, and later updates or
        // deletes use that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProfileSettings entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that stored rows of this entity may be updated in place.
        return true;
    }

}
