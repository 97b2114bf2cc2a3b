/*
 * Maps LeadsExportFormat objects to and from rows of the LEADS_EXPORT_FORMAT SQLite table through
 * greenDAO's AbstractDao, which calls the overridden hooks during insert, load and update. Column
 * order is fixed in three places that must stay aligned: the Properties ordinals, the 1-based
 * parameter indexes in bindValues, and the 0-based cursor offsets in both readEntity methods. The
 * Long key lives in the _id INTEGER PRIMARY KEY column, so SQLite assigns it when an entity is
 * inserted with a null id, and updateKeyAfterInsert copies that row id back into the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsExportFormat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_EXPORT_FORMAT".
*/
public class LeadsExportFormatDao extends AbstractDao<LeadsExportFormat, Long> {

    public static final String TABLENAME = "LEADS_EXPORT_FORMAT";

    /**
     * Properties of entity LeadsExportFormat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Idleads = new Property(1, Long.class, "idleads", false, "IDLEADS");
        public final static Property Prefix = new Property(2, String.class, "prefix", false, "PREFIX");
        public final static Property Separator = new Property(3, String.class, "separator", false, "SEPARATOR");
        public final static Property IdLeadsExport = new Property(4, Long.class, "idLeadsExport", false, "ID_LEADS_EXPORT");
    };

    public LeadsExportFormatDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsExportFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also guards the index below. With ifNotExists true, a repeat call skips
        // both statements quietly; with false, a repeat call fails at CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT_FORMAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDLEADS' INTEGER," + // 1: idleads
                "'PREFIX' TEXT," + // 2: prefix
                "'SEPARATOR' TEXT," + // 3: separator
                "'ID_LEADS_EXPORT' INTEGER);"); // 4: idLeadsExport
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_EXPORT_FORMAT_ID_LEADS_EXPORT ON LEADS_EXPORT_FORMAT" +
                " (ID_LEADS_EXPORT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT_FORMAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExportFormat entity) {
        // Clearing first matters because a null field binds nothing. Without it, a value left by
        // an earlier entity on the same statement would be written where this entity has null.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Each parameter index is the property ordinal plus one; for example, prefix has
            // ordinal 2 and binds at 3.
            stmt.bindLong(1, id);
        }
 
        Long idleads = entity.getIdleads();
        if (idleads != null) {
            stmt.bindLong(2, idleads);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(4, separator);
        }
 
        Long idLeadsExport = entity.getIdLeadsExport();
        if (idLeadsExport != null) {
            stmt.bindLong(5, idLeadsExport);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor, which lets the same code
        // read from a joined query; with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExportFormat readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row; each NULL column stays null instead of becoming 0 or
        // an empty string.
        LeadsExportFormat entity = new LeadsExportFormat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idleads
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // prefix
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // separator
        );
        // The hand-written LeadsExportFormat constructor takes the first 4 columns; the rest are set here.
        entity.setIdLeadsExport(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExportFormat entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null when its column
        // is NULL, so no stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdleads(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrefix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeparator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdLeadsExport(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExportFormat entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id SQLite returned is the key; for example,
        // a rowId of 42 makes getId() return 42 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExportFormat entity) {
        // A null entity yields a null key instead of an exception.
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
