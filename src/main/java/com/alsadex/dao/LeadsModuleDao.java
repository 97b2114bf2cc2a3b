/*
 * Maps LeadsModule objects to rows of the LEADS_MODULE table through greenDAO's AbstractDao hooks,
 * keyed by a String ID column rather than the SQLite row id. The fourteen columns keep one order
 * across the Properties ordinals, the CREATE TABLE list, the 1-based bind indexes and the 0-based
 * cursor offsets, so a new column must be added at the same position in each. Entities handled by
 * this DAO receive the DaoSession it holds through attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_MODULE".
*/
public class LeadsModuleDao extends AbstractDao<LeadsModule, String> {

    public static final String TABLENAME = "LEADS_MODULE";

    /**
     * Properties of entity LeadsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * String primary key in column ID. There is no _id alias for the row id, so the key must
         * be set on the entity before it is inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        /**
         * Boolean properties are kept in INTEGER columns holding 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property Enabled = new Property(3, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Idappearance = new Property(4, Long.class, "idappearance", false, "IDAPPEARANCE");
        public final static Property Idfilter = new Property(5, Long.class, "idfilter", false, "IDFILTER");
        public final static Property Idsearch = new Property(6, Long.class, "idsearch", false, "IDSEARCH");
        public final static Property Idsorting = new Property(7, Long.class, "idsorting", false, "IDSORTING");
        public final static Property IsAvailable = new Property(8, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(10, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdExport = new Property(11, Long.class, "idExport", false, "ID_EXPORT");
        public final static Property IdQRCode = new Property(12, Long.class, "idQRCode", false, "ID_QRCODE");
        public final static Property IdQualifier = new Property(13, Long.class, "idQualifier", false, "ID_QUALIFIER");
    };

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;

    public LeadsModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps a copy for attachEntity; the base class receives the same session through super.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on ID means inserting an entity with a null id fails in SQLite instead of
        // getting a generated key, because bindValues leaves that parameter unbound.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'DESC' TEXT," + // 2: desc
                "'ENABLED' INTEGER," + // 3: enabled
                "'IDAPPEARANCE' INTEGER," + // 4: idappearance
                "'IDFILTER' INTEGER," + // 5: idfilter
                "'IDSEARCH' INTEGER," + // 6: idsearch
                "'IDSORTING' INTEGER," + // 7: idsorting
                "'IS_AVAILABLE' INTEGER," + // 8: isAvailable
                "'TYPE' TEXT," + // 9: type
                "'ID_SETTINGS' INTEGER," + // 10: idSettings
                "'ID_EXPORT' INTEGER," + // 11: idExport
                "'ID_QRCODE' INTEGER," + // 12: idQRCode
                "'ID_QUALIFIER' INTEGER);"); // 13: idQualifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_MODULE'";
        // Without IF EXISTS, dropping an absent table makes execSQL throw.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsModule entity) {
        // Clears earlier bindings so that fields that are null on this entity end up NULL, rather
        // than keeping values from a previous bind on the same statement.
        stmt.clearBindings();
        // Called before the getters, so changes it makes to the entity are the ones written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true is stored as 1 and false as 0. A null Boolean leaves the column NULL, so the
            // column has three states.
            stmt.bindLong(4, enabled ? 1l: 0l);
        }
 
        Long idappearance = entity.getIdappearance();
        if (idappearance != null) {
            stmt.bindLong(5, idappearance);
        }
 
        Long idfilter = entity.getIdfilter();
        if (idfilter != null) {
            stmt.bindLong(6, idfilter);
        }
 
        Long idsearch = entity.getIdsearch();
        if (idsearch != null) {
            stmt.bindLong(7, idsearch);
        }
 
        Long idsorting = entity.getIdsorting();
        if (idsorting != null) {
            stmt.bindLong(8, idsorting);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindLong(9, isAvailable ? 1l: 0l);
        }
 
        String type = entity.getType();
        if (type != null) {
            // TYPE has ordinal 9 and binds at 10; every bind index here is the ordinal plus one.
            stmt.bindString(10, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(11, idSettings);
        }
 
        Long idExport = entity.getIdExport();
        if (idExport != null) {
            stmt.bindLong(12, idExport);
        }
 
        Long idQRCode = entity.getIdQRCode();
        if (idQRCode != null) {
            stmt.bindLong(13, idQRCode);
        }
 
        Long idQualifier = entity.getIdQualifier();
        if (idQualifier != null) {
            stmt.bindLong(14, idQualifier);
        }
    }

    @Override
    protected void attachEntity(LeadsModule entity) {
        // Runs the base attach first, then gives the entity this DAO's session field, which is
        // null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from the column at offset, which is 0 for a plain query on this
        // table and larger when its columns follow another table's in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsModule readEntity(Cursor cursor, int offset) {
        // For the Boolean columns, any nonzero stored value reads as true (for example, 1 or 2
        // gives true and 0 gives false), while NULL stays null.
        LeadsModule entity = new LeadsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // enabled
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idappearance
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // idfilter
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // idsearch
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idsorting
        );
        // The hand-written LeadsModule constructor takes the first 8 columns; the rest are set here.
        entity.setIsAvailable(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdSettings(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdExport(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIdQRCode(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdQualifier(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsModule entity, int offset) {
        // Refreshes an existing instance in place. Every field is assigned, so a NULL column
        // clears the field rather than leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdappearance(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdfilter(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdsearch(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdsorting(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsAvailable(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdSettings(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdExport(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIdQRCode(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdQualifier(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsModule entity, long rowId) {
        // rowId is ignored; the key is the String the entity already carried when inserted, so the
        // entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeadsModule entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that instances of this type may be updated in place.
        return true;
    }
    
}
