/*
 * Maps Design objects to and from rows of the DESIGN SQLite table through greenDAO's AbstractDao,
 * which runs the inserts, queries and updates and calls the hooks defined here. Four places
 * describe one column layout and must agree: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in bindValues, and the cursor offsets in both readEntity
 * overloads. Adding or moving a column therefore means changing all four together. Null fields are
 * written as SQL NULL and read back as null. The long _id key is copied into the entity after an
 * insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Design;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN".
*/
public class DesignDao extends AbstractDao<Design, Long> {

    /**
     * The SQL strings below spell the table name out on their own, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "DESIGN";

    /**
     * Properties of entity Design.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's cursor offset and is one less than its bind index: CbgColor
         * is ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CbgColor = new Property(1, String.class, "cbgColor", false, "CBG_COLOR");
        public final static Property CbgImage = new Property(2, String.class, "cbgImage", false, "CBG_IMAGE");
        public final static Property CevenColor = new Property(3, String.class, "cevenColor", false, "CEVEN_COLOR");
        public final static Property ChColor = new Property(4, String.class, "chColor", false, "CH_COLOR");
        public final static Property CoddColor = new Property(5, String.class, "coddColor", false, "CODD_COLOR");
        public final static Property CselColor = new Property(6, String.class, "cselColor", false, "CSEL_COLOR");
        public final static Property CtxtColor = new Property(7, String.class, "ctxtColor", false, "CTXT_COLOR");
        public final static Property DefaultFont = new Property(8, String.class, "defaultFont", false, "DEFAULT_FONT");
        public final static Property HbgColor = new Property(9, String.class, "hbgColor", false, "HBG_COLOR");
        public final static Property HeaderFont = new Property(10, String.class, "headerFont", false, "HEADER_FONT");
        public final static Property HtxtColor = new Property(11, String.class, "htxtColor", false, "HTXT_COLOR");
        public final static Property MenuFont = new Property(12, String.class, "menuFont", false, "MENU_FONT");
        public final static Property SectionFont = new Property(13, String.class, "sectionFont", false, "SECTION_FONT");
        /**
         * Mod_id is a plain INTEGER column; no foreign key or index is declared for it here.
         */
        public final static Property Mod_id = new Property(14, Long.class, "mod_id", false, "MOD_ID");
        /**
         * Type is the last ordinal, 15, matching the sixteenth column in createTable and bind
         * index 16.
         */
        public final static Property Type = new Property(15, Integer.class, "type", false, "TYPE");
    };

    /**
     * config carries the table and column metadata that the base class builds its statements from.
     */
    public DesignDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form also passes the owning DaoSession to the base class.
     */
    public DesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS 'DESIGN'. Calling
        // it on a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid. Inserting with it NULL
        // lets SQLite choose the next id.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CBG_COLOR' TEXT," + // 1: cbgColor
                "'CBG_IMAGE' TEXT," + // 2: cbgImage
                "'CEVEN_COLOR' TEXT," + // 3: cevenColor
                "'CH_COLOR' TEXT," + // 4: chColor
                "'CODD_COLOR' TEXT," + // 5: coddColor
                "'CSEL_COLOR' TEXT," + // 6: cselColor
                "'CTXT_COLOR' TEXT," + // 7: ctxtColor
                "'DEFAULT_FONT' TEXT," + // 8: defaultFont
                "'HBG_COLOR' TEXT," + // 9: hbgColor
                "'HEADER_FONT' TEXT," + // 10: headerFont
                "'HTXT_COLOR' TEXT," + // 11: htxtColor
                "'MENU_FONT' TEXT," + // 12: menuFont
                "'SECTION_FONT' TEXT," + // 13: sectionFont
                "'MOD_ID' INTEGER," + // 14: mod_id
                "'TYPE' INTEGER);"); // 15: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the plain DROP TABLE fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Design entity) {
        // Clearing first means every parameter skipped below binds as NULL, instead of keeping a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever the entity changes in this hook is what
        // gets saved.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the row id, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field follows the same pattern: a null getter result leaves its parameter
        // unbound, so the column stores NULL rather than an empty string.
        String cbgColor = entity.getCbgColor();
        if (cbgColor != null) {
            stmt.bindString(2, cbgColor);
        }
 
        String cbgImage = entity.getCbgImage();
        if (cbgImage != null) {
            stmt.bindString(3, cbgImage);
        }
 
        String cevenColor = entity.getCevenColor();
        if (cevenColor != null) {
            stmt.bindString(4, cevenColor);
        }
 
        String chColor = entity.getChColor();
        if (chColor != null) {
            stmt.bindString(5, chColor);
        }
 
        String coddColor = entity.getCoddColor();
        if (coddColor != null) {
            stmt.bindString(6, coddColor);
        }
 
        String cselColor = entity.getCselColor();
        if (cselColor != null) {
            stmt.bindString(7, cselColor);
        }
 
        String ctxtColor = entity.getCtxtColor();
        if (ctxtColor != null) {
            stmt.bindString(8, ctxtColor);
        }
 
        String defaultFont = entity.getDefaultFont();
        if (defaultFont != null) {
            stmt.bindString(9, defaultFont);
        }
 
        String hbgColor = entity.getHbgColor();
        if (hbgColor != null) {
            stmt.bindString(10, hbgColor);
        }
 
        String headerFont = entity.getHeaderFont();
        if (headerFont != null) {
            stmt.bindString(11, headerFont);
        }
 
        String htxtColor = entity.getHtxtColor();
        if (htxtColor != null) {
            stmt.bindString(12, htxtColor);
        }
 
        String menuFont = entity.getMenuFont();
        if (menuFont != null) {
            stmt.bindString(13, menuFont);
        }
 
        String sectionFont = entity.getSectionFont();
        if (sectionFont != null) {
            stmt.bindString(14, sectionFont);
        }
 
        // The Long is bound as is; a null mod_id stays NULL, distinct from 0.
        Long mod_id = entity.getMod_id();
        if (mod_id != null) {
            stmt.bindLong(15, mod_id);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(16, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the key is read at
        // offset + 0. A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Design readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getLong and getInt return 0 for NULL.
        // Without the check, a missing id, mod_id or type would come back as a real 0.
        Design entity = new Design( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cbgColor
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cbgImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cevenColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coddColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cselColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ctxtColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // defaultFont
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hbgColor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headerFont
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // htxtColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // menuFont
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sectionFont
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // mod_id
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Design entity, int offset) {
        // Overwrites every field of the given entity from the row, setting fields back to null
        // where a column is NULL, so no value from before the refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCbgColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCbgImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCevenColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoddColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCselColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCtxtColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDefaultFont(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHbgColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeaderFont(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHtxtColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMenuFont(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSectionFont(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMod_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // The last setter reads offset + 15, so the cursor must supply all sixteen columns
        // starting at offset.
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Design entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id. It is stored in the entity
        // so later updates and deletes find the row, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Design entity) {
        // A null entity gives a null key instead of throwing.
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
