/*
 * Maps AgendaDesign objects to rows of the AGENDA_DESIGN table for greenDAO's AbstractDao, which
 * prepares the statements and calls back into this class. Writes go through bindValues, which
 * copies each entity field into the numbered parameter of a prepared statement. Reads go through
 * readKey and the two readEntity forms, which pull the same eleven columns back out of a cursor.
 * Column order is shared by Properties, createTable, bindValues and readEntity, so a column added
 * or moved must change in all four. The Long key lives in the '_id' column and is copied back onto
 * the entity by updateKeyAfterInsert after an insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AgendaDesign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AGENDA_DESIGN".
*/
public class AgendaDesignDao extends AbstractDao<AgendaDesign, Long> {

    /**
     * Table name, matching the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "AGENDA_DESIGN";

    /**
     * Properties of entity AgendaDesign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the 0-based column ordinal: it is the cursor offset used
         * in readEntity and one less than the statement parameter index in bindValues, so Id is
         * column 0 and parameter 1. The fourth argument marks the primary key, true only for Id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdComponentData = new Property(1, Long.class, "idComponentData", false, "ID_COMPONENT_DATA");
        public final static Property BgCoreCol = new Property(2, String.class, "bgCoreCol", false, "BG_CORE_COL");
        public final static Property BgEvenCol = new Property(3, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property TxtEvenCol = new Property(4, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property BgOddCol = new Property(5, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property TxtOddCol = new Property(6, String.class, "txtOddCol", false, "TXT_ODD_COL");
        public final static Property TxtEvenDate = new Property(7, String.class, "txtEvenDate", false, "TXT_EVEN_DATE");
        public final static Property TxtOddDate = new Property(8, String.class, "txtOddDate", false, "TXT_ODD_DATE");
        /**
         * DispDate and RDate are Boolean fields stored in INTEGER columns as 1 or 0; bindValues
         * and readEntity do the conversion.
         */
        public final static Property DispDate = new Property(9, Boolean.class, "dispDate", false, "DISP_DATE");
        public final static Property RDate = new Property(10, Boolean.class, "rDate", false, "R_DATE");
    };

    /**
     * Session passed to the two-argument constructor and handed to each entity in attachEntity; it
     * stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attachEntity gives entities a null session.
     */
    public AgendaDesignDao(DaoConfig config) {
        super(config);
    }
    
    public AgendaDesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // false a repeat call fails on the table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so an insert with no
        // id bound gets a rowid chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'AGENDA_DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_COMPONENT_DATA' INTEGER," + // 1: idComponentData
                "'BG_CORE_COL' TEXT," + // 2: bgCoreCol
                "'BG_EVEN_COL' TEXT," + // 3: bgEvenCol
                "'TXT_EVEN_COL' TEXT," + // 4: txtEvenCol
                "'BG_ODD_COL' TEXT," + // 5: bgOddCol
                "'TXT_ODD_COL' TEXT," + // 6: txtOddCol
                "'TXT_EVEN_DATE' TEXT," + // 7: txtEvenDate
                "'TXT_ODD_DATE' TEXT," + // 8: txtOddDate
                "'DISP_DATE' INTEGER," + // 9: dispDate
                "'R_DATE' INTEGER);"); // 10: rDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AGENDA_DESIGN_ID_COMPONENT_DATA ON AGENDA_DESIGN" +
                " (ID_COMPONENT_DATA);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite removes the IDX_AGENDA_DESIGN_ID_COMPONENT_DATA index
        // together with its table. Without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AGENDA_DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AgendaDesign entity) {
        // The statement is reused across entities, so earlier values are cleared first; each null
        // field below is then left unbound and written as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // The entity hook runs before any getter is read, so whatever it changes on the entity is
        // what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite picks the rowid and
            // updateKeyAfterInsert stores it back on the entity.
            stmt.bindLong(1, id);
        }
 
        Long idComponentData = entity.getIdComponentData();
        if (idComponentData != null) {
            stmt.bindLong(2, idComponentData);
        }
 
        String bgCoreCol = entity.getBgCoreCol();
        if (bgCoreCol != null) {
            stmt.bindString(3, bgCoreCol);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(4, bgEvenCol);
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(5, txtEvenCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(6, bgOddCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(7, txtOddCol);
        }
 
        String txtEvenDate = entity.getTxtEvenDate();
        if (txtEvenDate != null) {
            stmt.bindString(8, txtEvenDate);
        }
 
        String txtOddDate = entity.getTxtOddDate();
        if (txtOddDate != null) {
            stmt.bindString(9, txtOddDate);
        }
 
        Boolean dispDate = entity.getDispDate();
        if (dispDate != null) {
            // Booleans are written as 1 or 0; for example dispDate true binds 1 to parameter 10,
            // which is column ordinal 9.
            stmt.bindLong(10, dispDate ? 1l: 0l);
        }
 
        Boolean rDate = entity.getRDate();
        if (rDate != null) {
            stmt.bindLong(11, rDate ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(AgendaDesign entity) {
        // Runs the base attach first, then gives the entity the session held in daoSession, which
        // is null if this DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, matching Properties.Id; a NULL there yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AgendaDesign readEntity(Cursor cursor, int offset) {
        // Offset is the cursor index of this entity's first column, so with offset 5 the id comes
        // from column 5 and rDate from column 15. Each NULL column maps to a null field, and any
        // non-zero integer in the two Boolean columns reads as true, so a stored 2 also gives
        // true.
        AgendaDesign entity = new AgendaDesign( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idComponentData
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgCoreCol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgEvenCol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // txtEvenCol
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgOddCol
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // txtOddCol
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // txtEvenDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // txtOddDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // dispDate
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // rDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AgendaDesign entity, int offset) {
        // Same mapping as the constructor form, but overwrites the fields of an existing entity in
        // place, so a column that is now NULL clears the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdComponentData(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBgCoreCol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgEvenCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTxtEvenCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgOddCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTxtOddCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTxtEvenDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTxtOddDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDispDate(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRDate(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AgendaDesign entity, long rowId) {
        // For this table the insert's rowId is the '_id' value, so it is set on the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AgendaDesign entity) {
        // A null entity gives a null key instead of throwing; an entity whose id was never set
        // also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that AgendaDesign objects may be changed after
        // construction, which the in-place readEntity relies on.
        return true;
    }
    
}
