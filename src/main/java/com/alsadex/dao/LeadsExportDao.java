/*
 * Maps LeadsExport entities to rows of the LEADS_EXPORT table for the greenDAO AbstractDao base
 * class, which calls these hooks to bind inserts and updates and to build or refresh entities from
 * cursor rows. Column positions 0 to 4 are shared by createTable, the Properties ordinals,
 * bindValues (as bind indexes 1 to 5) and both readEntity methods, so they must stay in step.
 * Booleans are stored as INTEGER 0 or 1, and nulls stay SQL NULL.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsExport;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_EXPORT".
*/
public class LeadsExportDao extends AbstractDao<LeadsExport, Long> {

    public static final String TABLENAME = "LEADS_EXPORT";

    /**
     * Properties of entity LeadsExport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks Id as the primary key, mapped to column _id at ordinal 0,
         * which readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Prefix = new Property(1, String.class, "prefix", false, "PREFIX");
        public final static Property ExportComments = new Property(2, Boolean.class, "exportComments", false, "EXPORT_COMMENTS");
        public final static Property ExportDates = new Property(3, Boolean.class, "exportDates", false, "EXPORT_DATES");
        /**
         * ID_MODULE is the only indexed column, through IDX_LEADS_EXPORT_ID_MODULE in createTable.
         */
        public final static Property IdModule = new Property(4, String.class, "idModule", false, "ID_MODULE");
    };

    public LeadsExportDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsExportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statements, so with ifNotExists
        // true neither fails on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PREFIX' TEXT," + // 1: prefix
                "'EXPORT_COMMENTS' INTEGER," + // 2: exportComments
                "'EXPORT_DATES' INTEGER," + // 3: exportDates
                "'ID_MODULE' TEXT);"); // 4: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_EXPORT_ID_MODULE ON LEADS_EXPORT" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExport entity) {
        // The statement is reused, so without clearing, a null field would keep the previous
        // entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it sets on the entity is what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An unbound id lets SQLite assign the INTEGER PRIMARY KEY, which updateKeyAfterInsert
        // then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(2, prefix);
        }
 
        Boolean exportComments = entity.getExportComments();
        if (exportComments != null) {
            // For example, true binds 1 and false binds 0.
            stmt.bindLong(3, exportComments ? 1l: 0l);
        }
 
        Boolean exportDates = entity.getExportDates();
        if (exportDates != null) {
            stmt.bindLong(4, exportDates ? 1l: 0l);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(5, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so its columns can follow other
        // columns in the same cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExport readEntity(Cursor cursor, int offset) {
        // Each column checks isNull first so SQL NULL becomes Java null rather than 0 or false; an
        // EXPORT_DATES of 1 gives true, 0 gives false, NULL gives null.
        LeadsExport entity = new LeadsExport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // prefix
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // exportComments
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // exportDates
        );
        // The hand-written LeadsExport constructor takes the first 4 columns; the rest are set here.
        entity.setIdModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExport entity, int offset) {
        // Overwrites every field, id included, of an existing entity from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrefix(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExportComments(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setExportDates(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExport entity, long rowId) {
        // rowId equals _id here because that column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExport entity) {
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
