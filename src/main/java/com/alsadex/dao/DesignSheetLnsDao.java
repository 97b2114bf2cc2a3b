/*
 * Maps DesignSheetLns entities to and from rows of the DESIGN_SHEET_LNS SQLite table for the
 * greenDAO base class, with an integer _id primary key, four TEXT columns, one INTEGER column and
 * two TEXT id columns. Writing goes through bindValues and reading through readKey or the two
 * readEntity forms, all tied to the same column order of ordinals 0 to 7. A null id on insert lets
 * SQLite pick the row id, which updateKeyAfterInsert stores back into the entity. Only ID_MODULE
 * is indexed.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.DesignSheetLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN_SHEET_LNS".
*/
public class DesignSheetLnsDao extends AbstractDao<DesignSheetLns, Long> {

    /**
     * Name of the table; the SQL in createTable and dropTable repeats it as a literal.
     */
    public static final String TABLENAME = "DESIGN_SHEET_LNS";

    /**
     * Properties of entity DesignSheetLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal of each Property is its column's position; only Id is flagged as the primary
         * key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BtnBgEvCol = new Property(1, String.class, "btnBgEvCol", false, "BTN_BG_EV_COL");
        public final static Property BtnBgOddCol = new Property(2, String.class, "btnBgOddCol", false, "BTN_BG_ODD_COL");
        public final static Property BtnTxtEvCol = new Property(3, String.class, "btnTxtEvCol", false, "BTN_TXT_EV_COL");
        public final static Property BtnTxtOddCol = new Property(4, String.class, "btnTxtOddCol", false, "BTN_TXT_ODD_COL");
        public final static Property Tpl = new Property(5, Integer.class, "tpl", false, "TPL");
        /**
         * idLnsEntity is a plain TEXT column with no index, unlike idModule.
         */
        public final static Property IdLnsEntity = new Property(6, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property IdModule = new Property(7, String.class, "idModule", false, "ID_MODULE");
    };

    public DesignSheetLnsDao(DaoConfig config) {
        super(config);
    }
    
    public DesignSheetLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so a repeated call with ifNotExists
        // true does not fail on the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_SHEET_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BTN_BG_EV_COL' TEXT," + // 1: btnBgEvCol
                "'BTN_BG_ODD_COL' TEXT," + // 2: btnBgOddCol
                "'BTN_TXT_EV_COL' TEXT," + // 3: btnTxtEvCol
                "'BTN_TXT_ODD_COL' TEXT," + // 4: btnTxtOddCol
                "'TPL' INTEGER," + // 5: tpl
                "'ID_LNS_ENTITY' TEXT," + // 6: idLnsEntity
                "'ID_MODULE' TEXT);"); // 7: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DESIGN_SHEET_LNS_ID_MODULE ON DESIGN_SHEET_LNS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw; SQLite also removes the table's
        // index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_SHEET_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignSheetLns entity) {
        // Clearing first makes each null field below go in as SQL NULL rather than a value left
        // from an earlier bind.
        stmt.clearBindings();
        // onBeforeSave runs before any getter is read, so its changes are the values written.
        entity.onBeforeSave();
 
        // Positions are ordinal plus one; a null id leaves _id NULL so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String btnBgEvCol = entity.getBtnBgEvCol();
        if (btnBgEvCol != null) {
            stmt.bindString(2, btnBgEvCol);
        }
 
        String btnBgOddCol = entity.getBtnBgOddCol();
        if (btnBgOddCol != null) {
            stmt.bindString(3, btnBgOddCol);
        }
 
        String btnTxtEvCol = entity.getBtnTxtEvCol();
        if (btnTxtEvCol != null) {
            stmt.bindString(4, btnTxtEvCol);
        }
 
        String btnTxtOddCol = entity.getBtnTxtOddCol();
        if (btnTxtOddCol != null) {
            stmt.bindString(5, btnTxtOddCol);
        }
 
        // tpl is widened from Integer to long; for example tpl 2 binds at position 6, ordinal 5
        // plus one.
        Integer tpl = entity.getTpl();
        if (tpl != null) {
            stmt.bindLong(6, tpl);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(7, idLnsEntity);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            // idModule, ordinal 7, is the eighth and last parameter.
            stmt.bindString(8, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignSheetLns readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns starting at offset in constructor order; for example
        // offset 3 takes id from column 3 and idModule from column 10, and NULL columns become
        // null.
        DesignSheetLns entity = new DesignSheetLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // btnBgEvCol
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // btnBgOddCol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // btnTxtEvCol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // btnTxtOddCol
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tpl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idLnsEntity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignSheetLns entity, int offset) {
        // Refreshes an existing entity in place with the same offsets; NULL columns overwrite
        // fields with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBtnBgEvCol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBtnBgOddCol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBtnTxtEvCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBtnTxtOddCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTpl(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdLnsEntity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignSheetLns entity, long rowId) {
        // The rowid SQLite returned is the _id value, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DesignSheetLns entity) {
        // A null entity, or one not yet given an id, yields a null key.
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
