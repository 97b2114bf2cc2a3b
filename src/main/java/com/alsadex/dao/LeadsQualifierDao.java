/*
 * Maps LeadsQualifier objects, made up of an id, three Boolean flags and a text module id, to
 * LEADS_QUALIFIER through greenDAO's AbstractDao. bindValues writes the fields into statement
 * slots 1 to 5 in Properties order. readEntity rebuilds or refreshes objects from cursor columns
 * offset to offset + 4, and updateKeyAfterInsert stores the assigned row id back on the entity.
 * Flags are kept as INTEGER 1 or 0, and NULL stays null in both directions.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQualifier;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QUALIFIER".
*/
public class LeadsQualifierDao extends AbstractDao<LeadsQualifier, Long> {

    public static final String TABLENAME = "LEADS_QUALIFIER";

    /**
     * Properties of entity LeadsQualifier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HasCreate = new Property(1, Boolean.class, "hasCreate", false, "HAS_CREATE");
        public final static Property HasCustom = new Property(2, Boolean.class, "hasCustom", false, "HAS_CUSTOM");
        public final static Property HasDefault = new Property(3, Boolean.class, "hasDefault", false, "HAS_DEFAULT");
        /**
         * ID_MODULE is the only non-key column that gets an index in createTable, so lookups
         * filtered by module id can use it.
         */
        public final static Property IdModule = new Property(4, String.class, "idModule", false, "ID_MODULE");
    };

    public LeadsQualifierDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQualifierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Both statements share this prefix, so one flag decides whether running again on an
        // existing schema does nothing or throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HAS_CREATE' INTEGER," + // 1: hasCreate
                "'HAS_CUSTOM' INTEGER," + // 2: hasCustom
                "'HAS_DEFAULT' INTEGER," + // 3: hasDefault
                "'ID_MODULE' TEXT);"); // 4: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_QUALIFIER_ID_MODULE ON LEADS_QUALIFIER" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifier entity) {
        // Clearing stops a previous entity's bound values from surviving in slots that this entity
        // leaves unbound because its field is null.
        stmt.clearBindings();
        // Runs before any field is read, so its changes reach the database.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean hasCreate = entity.getHasCreate();
        if (hasCreate != null) {
            // A true flag is stored as 1 and false as 0; a null flag is not bound and becomes
            // NULL.
            stmt.bindLong(2, hasCreate ? 1l: 0l);
        }
 
        Boolean hasCustom = entity.getHasCustom();
        if (hasCustom != null) {
            stmt.bindLong(3, hasCustom ? 1l: 0l);
        }
 
        Boolean hasDefault = entity.getHasDefault();
        if (hasDefault != null) {
            stmt.bindLong(4, hasDefault ? 1l: 0l);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(5, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifier readEntity(Cursor cursor, int offset) {
        // Boolean columns come back through getShort(...) != 0, so 1 gives true and 0 gives false,
        // while a NULL column gives null instead of false.
        LeadsQualifier entity = new LeadsQualifier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // hasCreate
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hasCustom
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasDefault
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifier entity, int offset) {
        // Applies the same column order and conversions as the constructor path to an existing
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHasCreate(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setHasCustom(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQualifier entity, long rowId) {
        // Writes the row id SQLite chose back into the entity, so an entity inserted with a null
        // id ends up holding the row's new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQualifier entity) {
        // A null entity yields a null key; any other entity yields its id.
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
