/*
 * Maps LeadsQRCodeFields objects to the twelve columns of LEADS_QRCODE_FIELDS through greenDAO's
 * AbstractDao. greenDAO calls bindValues to fill statement slots 1 to 12 on save, readKey and
 * readEntity to rebuild objects from cursor columns offset to offset + 11 on load, and
 * updateKeyAfterInsert to store the new row id after an insert. The four Boolean fields are stored
 * as INTEGER 1 or 0 and turned back into Boolean on read. SQL NULL stays null in both directions
 * for every column. The table is indexed on ID_LEADS_QRCODE.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCodeFields;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE_FIELDS".
*/
public class LeadsQRCodeFieldsDao extends AbstractDao<LeadsQRCodeFields, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS";

    /**
     * Properties of entity LeadsQRCodeFields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal equals its position in createTable, its statement slot minus one
         * in bindValues and its cursor offset in readEntity; for example, Label is ordinal 4, slot
         * 5 and cursor column offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsDisplayed = new Property(1, Boolean.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property IsEditable = new Property(2, Boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property IsInQrcode = new Property(3, Boolean.class, "isInQrcode", false, "IS_IN_QRCODE");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        public final static Property OrderDisplay = new Property(5, Integer.class, "orderDisplay", false, "ORDER_DISPLAY");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        /**
         * INDEX is an SQL keyword, and createTable wraps every column name, this one included, in
         * quotes.
         */
        public final static Property Index = new Property(7, Integer.class, "index", false, "INDEX");
        public final static Property IsExported = new Property(8, Boolean.class, "isExported", false, "IS_EXPORTED");
        public final static Property List_id = new Property(9, String.class, "list_id", false, "LIST_ID");
        public final static Property OrderExport = new Property(10, Integer.class, "orderExport", false, "ORDER_EXPORT");
        public final static Property IdLeadsQRCode = new Property(11, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
    };

    public LeadsQRCodeFieldsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Both CREATE statements reuse this prefix, so ifNotExists true makes the call repeatable,
        // while false throws once the table or the index exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals; the Boolean fields are
        // declared INTEGER because SQLite has no separate boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IS_DISPLAYED' INTEGER," + // 1: isDisplayed
                "'IS_EDITABLE' INTEGER," + // 2: isEditable
                "'IS_IN_QRCODE' INTEGER," + // 3: isInQrcode
                "'LABEL' TEXT," + // 4: label
                "'ORDER_DISPLAY' INTEGER," + // 5: orderDisplay
                "'TYPE' TEXT," + // 6: type
                "'INDEX' INTEGER," + // 7: index
                "'IS_EXPORTED' INTEGER," + // 8: isExported
                "'LIST_ID' TEXT," + // 9: list_id
                "'ORDER_EXPORT' INTEGER," + // 10: orderExport
                "'ID_LEADS_QRCODE' INTEGER);"); // 11: idLeadsQRCode
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_QRCODE_FIELDS_ID_LEADS_QRCODE ON LEADS_QRCODE_FIELDS" +
                " (ID_LEADS_QRCODE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFields entity) {
        // Slots for null fields are skipped below, so they become NULL only because the bindings
        // from the statement's previous use are cleared here.
        stmt.clearBindings();
        // The hook runs before the getters below, so any values it fills in are the ones that get
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            // Booleans are bound as 1 for true and 0 for false. A null Boolean leaves slot 2
            // unbound, so the column stores NULL, a third state distinct from false.
            stmt.bindLong(2, isDisplayed ? 1l: 0l);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(3, isEditable ? 1l: 0l);
        }
 
        Boolean isInQrcode = entity.getIsInQrcode();
        if (isInQrcode != null) {
            stmt.bindLong(4, isInQrcode ? 1l: 0l);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        Integer orderDisplay = entity.getOrderDisplay();
        if (orderDisplay != null) {
            // The Integer is widened to long for binding and read back with getInt in readEntity,
            // so the round trip keeps the exact value.
            stmt.bindLong(6, orderDisplay);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(8, index);
        }
 
        Boolean isExported = entity.getIsExported();
        if (isExported != null) {
            stmt.bindLong(9, isExported ? 1l: 0l);
        }
 
        String list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindString(10, list_id);
        }
 
        Integer orderExport = entity.getOrderExport();
        if (orderExport != null) {
            stmt.bindLong(11, orderExport);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            stmt.bindLong(12, idLeadsQRCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeFields readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset to offset + 11, and a NULL column becomes null.
        // Boolean columns are read as shorts and compared with 0, so a stored 1 gives true, 0
        // gives false and any other nonzero value also gives true.
        LeadsQRCodeFields entity = new LeadsQRCodeFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isDisplayed
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEditable
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isInQrcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // orderDisplay
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // index
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isExported
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // list_id
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // orderExport
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // idLeadsQRCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFields entity, int offset) {
        // Refreshes an existing object in place from the same columns, with the same conversions
        // as the constructor path above; greenDAO can use this path because isEntityUpdateable
        // returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsDisplayed(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsEditable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsInQrcode(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderDisplay(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsExported(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setList_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrderExport(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFields entity, long rowId) {
        // Copies SQLite's new row id into the entity; because _id is INTEGER PRIMARY KEY, the row
        // id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFields entity) {
        // A null entity gives a null key rather than an exception; any other entity gives its id,
        // which may still be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh already loaded objects in place through the
        // three-argument readEntity.
        return true;
    }
    
}
