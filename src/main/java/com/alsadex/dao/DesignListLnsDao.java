/*
 * Maps DesignListLns entities to and from rows of the DESIGN_LIST_LNS SQLite table for the
 * greenDAO base class, which calls bindValues when writing and readKey or readEntity when turning
 * cursor rows back into objects. All columns other than _id accept NULL, and a null id on insert
 * lets SQLite choose the row id, which updateKeyAfterInsert then copies into the entity. The
 * column order is shared by the Properties ordinals, the CREATE TABLE statement, the bind indexes
 * and the cursor offsets, so adding or moving a column means changing all four together. Most
 * columns are TEXT; mlSubTitle, mlSubTitle2, mlTitle and tpl are INTEGER.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.DesignListLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN_LIST_LNS".
*/
public class DesignListLnsDao extends AbstractDao<DesignListLns, Long> {

    /**
     * Name of the table built by createTable; the SQL in createTable and dropTable spells the name
     * out again instead of using this constant, so a rename must touch every place.
     */
    public static final String TABLENAME = "DESIGN_LIST_LNS";

    /**
     * Properties of entity DesignListLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the column's position in the table and in every cursor read,
         * and only Id is flagged as the key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BgEvenCol = new Property(1, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property BgHighCol = new Property(2, String.class, "bgHighCol", false, "BG_HIGH_COL");
        public final static Property BgOddCol = new Property(3, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property BorderCol = new Property(4, String.class, "borderCol", false, "BORDER_COL");
        public final static Property ChevCol = new Property(5, String.class, "chevCol", false, "CHEV_COL");
        public final static Property FavBgCol = new Property(6, String.class, "favBgCol", false, "FAV_BG_COL");
        public final static Property FavICol = new Property(7, String.class, "favICol", false, "FAV_ICOL");
        public final static Property LGpBgCol = new Property(8, String.class, "lGpBgCol", false, "L_GP_BG_COL");
        public final static Property LGpTxtCol = new Property(9, String.class, "lGpTxtCol", false, "L_GP_TXT_COL");
        public final static Property LtBgEvCol = new Property(10, String.class, "ltBgEvCol", false, "LT_BG_EV_COL");
        public final static Property LtBgHighCol = new Property(11, String.class, "ltBgHighCol", false, "LT_BG_HIGH_COL");
        public final static Property LtBgOddCol = new Property(12, String.class, "ltBgOddCol", false, "LT_BG_ODD_COL");
        public final static Property LtTxtEvCol = new Property(13, String.class, "ltTxtEvCol", false, "LT_TXT_EV_COL");
        public final static Property LtTxtHighCol = new Property(14, String.class, "ltTxtHighCol", false, "LT_TXT_HIGH_COL");
        public final static Property LtTxtOddCol = new Property(15, String.class, "ltTxtOddCol", false, "LT_TXT_ODD_COL");
        /**
         * These three ML_ properties use Integer, matching INTEGER columns and the bindLong and
         * getInt calls below, unlike the TEXT columns around them.
         */
        public final static Property MlSubTitle = new Property(16, Integer.class, "mlSubTitle", false, "ML_SUB_TITLE");
        public final static Property MlSubTitle2 = new Property(17, Integer.class, "mlSubTitle2", false, "ML_SUB_TITLE2");
        public final static Property MlTitle = new Property(18, Integer.class, "mlTitle", false, "ML_TITLE");
        public final static Property TlEvenCol = new Property(19, String.class, "tlEvenCol", false, "TL_EVEN_COL");
        public final static Property TlFooterCol = new Property(20, String.class, "tlFooterCol", false, "TL_FOOTER_COL");
        public final static Property TlHeaderCol = new Property(21, String.class, "tlHeaderCol", false, "TL_HEADER_COL");
        public final static Property TlHighCol = new Property(22, String.class, "tlHighCol", false, "TL_HIGH_COL");
        public final static Property TlOddCol = new Property(23, String.class, "tlOddCol", false, "TL_ODD_COL");
        public final static Property TxtEvenCol = new Property(24, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property TxtHighCol = new Property(25, String.class, "txtHighCol", false, "TXT_HIGH_COL");
        public final static Property TxtOddCol = new Property(26, String.class, "txtOddCol", false, "TXT_ODD_COL");
        public final static Property BgBmCol = new Property(27, String.class, "bgBmCol", false, "BG_BM_COL");
        public final static Property GpBgCol = new Property(28, String.class, "gpBgCol", false, "GP_BG_COL");
        public final static Property GpItBgCol = new Property(29, String.class, "gpItBgCol", false, "GP_IT_BG_COL");
        public final static Property GpItTxtCol = new Property(30, String.class, "gpItTxtCol", false, "GP_IT_TXT_COL");
        public final static Property PhImCol = new Property(31, String.class, "phImCol", false, "PH_IM_COL");
        /**
         * tpl is the fourth and last Integer property.
         */
        public final static Property Tpl = new Property(32, Integer.class, "tpl", false, "TPL");
        /**
         * IdModule has the last ordinal, 33, and is the only column given an index in createTable.
         */
        public final static Property IdModule = new Property(33, String.class, "idModule", false, "ID_MODULE");
    };

    public DesignListLnsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands the DaoSession to the base class.
     */
    public DesignListLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix is applied to both the table and its index, so calling
        // this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The inline numbers give the ordinal each column must keep; declaring _id as INTEGER
        // PRIMARY KEY makes it SQLite's rowid, which is why a NULL id on insert gets a generated
        // value.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_LIST_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BG_EVEN_COL' TEXT," + // 1: bgEvenCol
                "'BG_HIGH_COL' TEXT," + // 2: bgHighCol
                "'BG_ODD_COL' TEXT," + // 3: bgOddCol
                "'BORDER_COL' TEXT," + // 4: borderCol
                "'CHEV_COL' TEXT," + // 5: chevCol
                "'FAV_BG_COL' TEXT," + // 6: favBgCol
                "'FAV_ICOL' TEXT," + // 7: favICol
                "'L_GP_BG_COL' TEXT," + // 8: lGpBgCol
                "'L_GP_TXT_COL' TEXT," + // 9: lGpTxtCol
                "'LT_BG_EV_COL' TEXT," + // 10: ltBgEvCol
                "'LT_BG_HIGH_COL' TEXT," + // 11: ltBgHighCol
                "'LT_BG_ODD_COL' TEXT," + // 12: ltBgOddCol
                "'LT_TXT_EV_COL' TEXT," + // 13: ltTxtEvCol
                "'LT_TXT_HIGH_COL' TEXT," + // 14: ltTxtHighCol
                "'LT_TXT_ODD_COL' TEXT," + // 15: ltTxtOddCol
                "'ML_SUB_TITLE' INTEGER," + // 16: mlSubTitle
                "'ML_SUB_TITLE2' INTEGER," + // 17: mlSubTitle2
                "'ML_TITLE' INTEGER," + // 18: mlTitle
                "'TL_EVEN_COL' TEXT," + // 19: tlEvenCol
                "'TL_FOOTER_COL' TEXT," + // 20: tlFooterCol
                "'TL_HEADER_COL' TEXT," + // 21: tlHeaderCol
                "'TL_HIGH_COL' TEXT," + // 22: tlHighCol
                "'TL_ODD_COL' TEXT," + // 23: tlOddCol
                "'TXT_EVEN_COL' TEXT," + // 24: txtEvenCol
                "'TXT_HIGH_COL' TEXT," + // 25: txtHighCol
                "'TXT_ODD_COL' TEXT," + // 26: txtOddCol
                "'BG_BM_COL' TEXT," + // 27: bgBmCol
                "'GP_BG_COL' TEXT," + // 28: gpBgCol
                "'GP_IT_BG_COL' TEXT," + // 29: gpItBgCol
                "'GP_IT_TXT_COL' TEXT," + // 30: gpItTxtCol
                "'PH_IM_COL' TEXT," + // 31: phImCol
                "'TPL' INTEGER," + // 32: tpl
                "'ID_MODULE' TEXT);"); // 33: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DESIGN_LIST_LNS_ID_MODULE ON DESIGN_LIST_LNS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException; SQLite drops the ID_MODULE index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_LIST_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignListLns entity) {
        // Clearing first makes every field skipped below for being null go in as SQL NULL, instead
        // of keeping a value bound for an earlier entity if the statement is reused.
        stmt.clearBindings();
        // onBeforeSave runs before any getter is read, so anything it changes on the entity is
        // what gets written.
        entity.onBeforeSave();
 
        // Bind positions are 1-based, so each column binds at its ordinal plus one; a null id
        // leaves _id NULL and SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(2, bgEvenCol);
        }
 
        String bgHighCol = entity.getBgHighCol();
        if (bgHighCol != null) {
            stmt.bindString(3, bgHighCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(4, bgOddCol);
        }
 
        String borderCol = entity.getBorderCol();
        if (borderCol != null) {
            stmt.bindString(5, borderCol);
        }
 
        String chevCol = entity.getChevCol();
        if (chevCol != null) {
            stmt.bindString(6, chevCol);
        }
 
        String favBgCol = entity.getFavBgCol();
        if (favBgCol != null) {
            stmt.bindString(7, favBgCol);
        }
 
        String favICol = entity.getFavICol();
        if (favICol != null) {
            stmt.bindString(8, favICol);
        }
 
        String lGpBgCol = entity.getLGpBgCol();
        if (lGpBgCol != null) {
            stmt.bindString(9, lGpBgCol);
        }
 
        String lGpTxtCol = entity.getLGpTxtCol();
        if (lGpTxtCol != null) {
            stmt.bindString(10, lGpTxtCol);
        }
 
        String ltBgEvCol = entity.getLtBgEvCol();
        if (ltBgEvCol != null) {
            stmt.bindString(11, ltBgEvCol);
        }
 
        String ltBgHighCol = entity.getLtBgHighCol();
        if (ltBgHighCol != null) {
            stmt.bindString(12, ltBgHighCol);
        }
 
        String ltBgOddCol = entity.getLtBgOddCol();
        if (ltBgOddCol != null) {
            stmt.bindString(13, ltBgOddCol);
        }
 
        String ltTxtEvCol = entity.getLtTxtEvCol();
        if (ltTxtEvCol != null) {
            stmt.bindString(14, ltTxtEvCol);
        }
 
        String ltTxtHighCol = entity.getLtTxtHighCol();
        if (ltTxtHighCol != null) {
            stmt.bindString(15, ltTxtHighCol);
        }
 
        String ltTxtOddCol = entity.getLtTxtOddCol();
        if (ltTxtOddCol != null) {
            stmt.bindString(16, ltTxtOddCol);
        }
 
        // Integer values are widened to long for bindLong; for example mlSubTitle 3 is stored as
        // INTEGER 3 at position 17, which is ordinal 16 plus one.
        Integer mlSubTitle = entity.getMlSubTitle();
        if (mlSubTitle != null) {
            stmt.bindLong(17, mlSubTitle);
        }
 
        Integer mlSubTitle2 = entity.getMlSubTitle2();
        if (mlSubTitle2 != null) {
            stmt.bindLong(18, mlSubTitle2);
        }
 
        Integer mlTitle = entity.getMlTitle();
        if (mlTitle != null) {
            stmt.bindLong(19, mlTitle);
        }
 
        String tlEvenCol = entity.getTlEvenCol();
        if (tlEvenCol != null) {
            stmt.bindString(20, tlEvenCol);
        }
 
        String tlFooterCol = entity.getTlFooterCol();
        if (tlFooterCol != null) {
            stmt.bindString(21, tlFooterCol);
        }
 
        String tlHeaderCol = entity.getTlHeaderCol();
        if (tlHeaderCol != null) {
            stmt.bindString(22, tlHeaderCol);
        }
 
        String tlHighCol = entity.getTlHighCol();
        if (tlHighCol != null) {
            stmt.bindString(23, tlHighCol);
        }
 
        String tlOddCol = entity.getTlOddCol();
        if (tlOddCol != null) {
            stmt.bindString(24, tlOddCol);
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(25, txtEvenCol);
        }
 
        String txtHighCol = entity.getTxtHighCol();
        if (txtHighCol != null) {
            stmt.bindString(26, txtHighCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(27, txtOddCol);
        }
 
        String bgBmCol = entity.getBgBmCol();
        if (bgBmCol != null) {
            stmt.bindString(28, bgBmCol);
        }
 
        String gpBgCol = entity.getGpBgCol();
        if (gpBgCol != null) {
            stmt.bindString(29, gpBgCol);
        }
 
        String gpItBgCol = entity.getGpItBgCol();
        if (gpItBgCol != null) {
            stmt.bindString(30, gpItBgCol);
        }
 
        String gpItTxtCol = entity.getGpItTxtCol();
        if (gpItTxtCol != null) {
            stmt.bindString(31, gpItTxtCol);
        }
 
        String phImCol = entity.getPhImCol();
        if (phImCol != null) {
            stmt.bindString(32, phImCol);
        }
 
        Integer tpl = entity.getTpl();
        if (tpl != null) {
            stmt.bindLong(33, tpl);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            // idModule, ordinal 33, binds at position 34, the last of the statement's parameters.
            stmt.bindString(34, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column at the given offset; an SQL NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignListLns readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 34 consecutive columns starting at offset, passing them in
        // column order; for example with offset 5, id comes from column 5 and idModule from column
        // 38, and each isNull check turns an SQL NULL into a Java null.
        DesignListLns entity = new DesignListLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bgEvenCol
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgHighCol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgOddCol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // borderCol
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chevCol
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // favBgCol
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // favICol
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lGpBgCol
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lGpTxtCol
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ltBgEvCol
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ltBgHighCol
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ltBgOddCol
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ltTxtEvCol
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ltTxtHighCol
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ltTxtOddCol
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // mlSubTitle
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // mlSubTitle2
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // mlTitle
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // tlEvenCol
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tlFooterCol
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tlHeaderCol
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tlHighCol
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tlOddCol
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // txtEvenCol
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // txtHighCol
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // txtOddCol
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // bgBmCol
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // gpBgCol
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // gpItBgCol
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // gpItTxtCol
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // phImCol
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // tpl
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // idModule
        );
        // The returned entity is a fresh instance; the three-argument readEntity below fills an
        // existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignListLns entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor form; a field whose column is NULL is set to null, not left at its old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBgEvenCol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgHighCol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgOddCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBorderCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChevCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFavBgCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFavICol(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLGpBgCol(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLGpTxtCol(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLtBgEvCol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLtBgHighCol(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLtBgOddCol(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLtTxtEvCol(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLtTxtHighCol(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLtTxtOddCol(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The three ML_ columns and tpl are read with getInt, mirroring how bindValues stored them
        // as INTEGER.
        entity.setMlSubTitle(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMlSubTitle2(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMlTitle(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setTlEvenCol(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTlFooterCol(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTlHeaderCol(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTlHighCol(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTlOddCol(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTxtEvenCol(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTxtHighCol(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTxtOddCol(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBgBmCol(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGpBgCol(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setGpItBgCol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGpItTxtCol(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPhImCol(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTpl(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setIdModule(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignListLns entity, long rowId) {
        // Called with the row id SQLite gave the new row; because _id is the rowid, that value is
        // the primary key, so it is written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DesignListLns entity) {
        // Returns null for a null entity instead of throwing, and also gives null for an entity
        // whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Every column has a setter here, as the in-place readEntity shows, so the base class is
        // told that existing instances of this entity can be changed.
        return true;
    }
    
}
