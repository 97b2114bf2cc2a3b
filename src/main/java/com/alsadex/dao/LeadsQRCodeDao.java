/*
 * Maps LeadsQRCode objects to rows of the LEADS_QRCODE table through greenDAO's AbstractDao hooks,
 * keyed by a Long in the _id INTEGER PRIMARY KEY column. Twelve columns share one order across the
 * Properties ordinals, the CREATE TABLE list, the 1-based indexes in bindValues and the 0-based
 * cursor offsets in readEntity. The first readEntity passes all twelve columns to the constructor,
 * so adding a column changes that argument list as well as the setter-based readEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCode;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE".
*/
public class LeadsQRCodeDao extends AbstractDao<LeadsQRCode, Long> {

    public static final String TABLENAME = "LEADS_QRCODE";

    /**
     * Properties of entity LeadsQRCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * As an INTEGER PRIMARY KEY, _id holds the SQLite row id, so an entity inserted with a
         * null id gets one assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Encode = new Property(3, String.class, "encode", false, "ENCODE");
        /**
         * Integer property in an INTEGER column, bound with bindLong and read back with getInt.
         */
        public final static Property FieldsCount = new Property(4, Integer.class, "fieldsCount", false, "FIELDS_COUNT");
        public final static Property Format = new Property(5, String.class, "format", false, "FORMAT");
        public final static Property HasLandingPage = new Property(6, Boolean.class, "hasLandingPage", false, "HAS_LANDING_PAGE");
        public final static Property Prefix = new Property(7, String.class, "prefix", false, "PREFIX");
        public final static Property Separator = new Property(8, String.class, "separator", false, "SEPARATOR");
        public final static Property Validity = new Property(9, String.class, "validity", false, "VALIDITY");
        /**
         * String-typed, unlike the Long reference below it; createTable indexes this column.
         */
        public final static Property IdModule = new Property(10, String.class, "idModule", false, "ID_MODULE");
        public final static Property IdQRCodeEncrypt = new Property(11, Long.class, "idQRCodeEncrypt", false, "ID_QRCODE_ENCRYPT");
    };

    public LeadsQRCodeDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards the ID_MODULE index, so with ifNotExists true a
        // repeat call leaves an existing table and index untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'CONTENT' TEXT," + // 2: content
                "'ENCODE' TEXT," + // 3: encode
                "'FIELDS_COUNT' INTEGER," + // 4: fieldsCount
                "'FORMAT' TEXT," + // 5: format
                "'HAS_LANDING_PAGE' INTEGER," + // 6: hasLandingPage
                "'PREFIX' TEXT," + // 7: prefix
                "'SEPARATOR' TEXT," + // 8: separator
                "'VALIDITY' TEXT," + // 9: validity
                "'ID_MODULE' TEXT," + // 10: idModule
                "'ID_QRCODE_ENCRYPT' INTEGER);"); // 11: idQRCodeEncrypt
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_QRCODE_ID_MODULE ON LEADS_QRCODE" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, including the one on ID_MODULE.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCode entity) {
        // Needed because null fields are skipped below. Without clearing, a value bound for an
        // earlier entity on this statement would be written in place of NULL.
        stmt.clearBindings();
        // Runs before the getters, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String encode = entity.getEncode();
        if (encode != null) {
            stmt.bindString(4, encode);
        }
 
        Integer fieldsCount = entity.getFieldsCount();
        if (fieldsCount != null) {
            // bindLong is the only integer bind, so the Integer widens to long. Reading back with
            // getInt narrows it again, which returns the same number for any value that came from
            // an Integer.
            stmt.bindLong(5, fieldsCount);
        }
 
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(6, format);
        }
 
        Boolean hasLandingPage = entity.getHasLandingPage();
        if (hasLandingPage != null) {
            // true is stored as 1 and false as 0; a null Boolean leaves HAS_LANDING_PAGE NULL.
            stmt.bindLong(7, hasLandingPage ? 1l: 0l);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(8, prefix);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(9, separator);
        }
 
        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(10, validity);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            // Ordinal 10 binds at index 11.
            stmt.bindString(11, idModule);
        }
 
        Long idQRCodeEncrypt = entity.getIdQRCodeEncrypt();
        if (idQRCodeEncrypt != null) {
            stmt.bindLong(12, idQRCodeEncrypt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this table's first column in the cursor, so with offset 3 the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCode readEntity(Cursor cursor, int offset) {
        // Each NULL column yields a null argument rather than a default. For hasLandingPage,
        // getShort(...) != 0 turns any nonzero value into true, so 1 gives true and 0 gives false.
        LeadsQRCode entity = new LeadsQRCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // encode
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // fieldsCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // format
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasLandingPage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // prefix
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // separator
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // validity
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // idModule
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // idQRCodeEncrypt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCode entity, int offset) {
        // Refreshes an existing instance; every field is assigned, so NULL columns clear fields
        // instead of leaving old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEncode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldsCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFormat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasLandingPage(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPrefix(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSeparator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setValidity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdModule(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdQRCodeEncrypt(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCode entity, long rowId) {
        // Stores the SQLite row id as the key and returns it; for example, a rowId of 7 makes
        // getId() return 7 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCode entity) {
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
