/*
 * Maps LnsModule objects to rows of LNS_MODULE for greenDAO's AbstractDao, keyed by a
 * caller-supplied text id rather than a rowid. bindValues writes twelve columns, readEntity reads
 * them back in the same order, and attachEntity hands each entity the DaoSession from
 * construction. The table refers to other rows only through plain id columns (settings, structure,
 * parent and three design ids), and this class defines no indexes or relation queries for them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_MODULE".
*/
public class LnsModuleDao extends AbstractDao<LnsModule, String> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "LNS_MODULE";

    /**
     * Properties of entity LnsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the text key "ID"; each ordinal equals the cursor offset in readEntity and
         * is one less than the bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdStructure = new Property(5, String.class, "idStructure", false, "ID_STRUCTURE");
        /**
         * Both Boolean columns are stored as INTEGER 1 or 0.
         */
        public final static Property IsEnabled = new Property(6, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property IsSubModule = new Property(7, Boolean.class, "isSubModule", false, "IS_SUB_MODULE");
        /**
         * Text id of another module, matching the type of Id; the table declares no foreign key
         * constraint for it.
         */
        public final static Property ParentId = new Property(8, String.class, "parentId", false, "PARENT_ID");
        /**
         * The three design ids are INTEGER columns read back with getLong.
         */
        public final static Property IdDesignListLns = new Property(9, Long.class, "idDesignListLns", false, "ID_DESIGN_LIST_LNS");
        public final static Property IdDesignListCat = new Property(10, Long.class, "idDesignListCat", false, "ID_DESIGN_LIST_CAT");
        public final static Property IdDesignSheetLns = new Property(11, Long.class, "idDesignSheetLns", false, "ID_DESIGN_SHEET_LNS");
    };

    /**
     * Null if the single-argument constructor was used; attachEntity then sets a null session.
     */
    private DaoSession daoSession;

    public LnsModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LnsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE TABLE is skipped for an existing table; no indexes are
        // created for this table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert with a null id.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_STRUCTURE' TEXT," + // 5: idStructure
                "'IS_ENABLED' INTEGER," + // 6: isEnabled
                "'IS_SUB_MODULE' INTEGER," + // 7: isSubModule
                "'PARENT_ID' TEXT," + // 8: parentId
                "'ID_DESIGN_LIST_LNS' INTEGER," + // 9: idDesignListLns
                "'ID_DESIGN_LIST_CAT' INTEGER," + // 10: idDesignListCat
                "'ID_DESIGN_SHEET_LNS' INTEGER);"); // 11: idDesignSheetLns
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table together with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsModule entity) {
        // Clears bindings from the statement's previous use, so nulls skipped below become SQL
        // NULL.
        stmt.clearBindings();
        // The hook runs before the getters, so any change it makes is what gets written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // This key has no rowid fallback, so getId() must be non-null before an insert.
            stmt.bindString(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(6, idStructure);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // Example: isEnabled false binds 0 at index 7; readEntity maps 0 back to false and any
            // other number to true.
            stmt.bindLong(7, isEnabled ? 1l: 0l);
        }
 
        Boolean isSubModule = entity.getIsSubModule();
        if (isSubModule != null) {
            stmt.bindLong(8, isSubModule ? 1l: 0l);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(9, parentId);
        }
 
        Long idDesignListLns = entity.getIdDesignListLns();
        if (idDesignListLns != null) {
            stmt.bindLong(10, idDesignListLns);
        }
 
        Long idDesignListCat = entity.getIdDesignListCat();
        if (idDesignListCat != null) {
            stmt.bindLong(11, idDesignListCat);
        }
 
        Long idDesignSheetLns = entity.getIdDesignSheetLns();
        if (idDesignSheetLns != null) {
            // Index 12 for ordinal 11; the bind index is always the ordinal plus one.
            stmt.bindLong(12, idDesignSheetLns);
        }
    }

    @Override
    protected void attachEntity(LnsModule entity) {
        // The base class attaches the entity first, then the entity receives the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row; a NULL key column
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsModule readEntity(Cursor cursor, int offset) {
        // Arguments run in column order, offsets 0 to 11, each null when its column is NULL.
        LnsModule entity = new LnsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idSettings
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idStructure
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEnabled
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isSubModule
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idDesignListLns
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // idDesignListCat
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // idDesignSheetLns
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsModule entity, int offset) {
        // Overwrites every field of the given instance, so NULL columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdStructure(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSubModule(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdDesignListLns(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdDesignListCat(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdDesignSheetLns(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsModule entity, long rowId) {
        // rowId is not used: the text id is the key, and the entity keeps it unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsModule entity) {
        // Returns null for a null entity instead of throwing.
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
