/*
 * Maps LeadsQRCodeEncryptArguments objects to rows of LEADS_QRCODE_ENCRYPT_ARGUMENTS through
 * greenDAO's AbstractDao hooks. bindValues writes an entity into an insert or update statement,
 * the two readEntity methods build or refresh one from a cursor row, and updateKeyAfterInsert
 * copies the generated row id back. The four columns keep the same order in Properties, CREATE
 * TABLE, the 1-based bind indexes and the 0-based cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCodeEncryptArguments;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE_ENCRYPT_ARGUMENTS".
*/
public class LeadsQRCodeEncryptArgumentsDao extends AbstractDao<LeadsQRCodeEncryptArguments, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_ENCRYPT_ARGUMENTS";

    /**
     * Properties of entity LeadsQRCodeEncryptArguments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        /**
         * Integer property in an INTEGER column, bound with bindLong and read back with getInt.
         */
        public final static Property Shift = new Property(2, Integer.class, "shift", false, "SHIFT");
        public final static Property IdLeadsQRCodeEncrypt = new Property(3, Long.class, "idLeadsQRCodeEncrypt", false, "ID_LEADS_QRCODE_ENCRYPT");
    };

    public LeadsQRCodeEncryptArgumentsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeEncryptArgumentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix also guards the ID_LEADS_QRCODE_ENCRYPT index, so with ifNotExists true a
        // repeat call changes nothing, while with false it fails at CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_ENCRYPT_ARGUMENTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PASSWORD' TEXT," + // 1: password
                "'SHIFT' INTEGER," + // 2: shift
                "'ID_LEADS_QRCODE_ENCRYPT' INTEGER);"); // 3: idLeadsQRCodeEncrypt
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_QRCODE_ENCRYPT_ARGUMENTS_ID_LEADS_QRCODE_ENCRYPT ON LEADS_QRCODE_ENCRYPT_ARGUMENTS" +
                " (ID_LEADS_QRCODE_ENCRYPT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_ENCRYPT_ARGUMENTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeEncryptArguments entity) {
        // Clearing first keeps a value bound for an earlier entity from being written where this
        // entity's field is null.
        stmt.clearBindings();
        // Called before the getters, so changes it makes are the values bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        Integer shift = entity.getShift();
        if (shift != null) {
            // SHIFT has ordinal 2 and binds at index 3.
            stmt.bindLong(3, shift);
        }
 
        Long idLeadsQRCodeEncrypt = entity.getIdLeadsQRCodeEncrypt();
        if (idLeadsQRCodeEncrypt != null) {
            stmt.bindLong(4, idLeadsQRCodeEncrypt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor; it is 0 unless the
        // row comes from a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeEncryptArguments readEntity(Cursor cursor, int offset) {
        // All four columns go to the constructor. A NULL column gives a null argument; for
        // example, a NULL SHIFT gives a null shift rather than 0.
        LeadsQRCodeEncryptArguments entity = new LeadsQRCodeEncryptArguments( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // shift
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // idLeadsQRCodeEncrypt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeEncryptArguments entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears the matching
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShift(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIdLeadsQRCodeEncrypt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeEncryptArguments entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id is the key; for example, a rowId of 5 makes
        // getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeEncryptArguments entity) {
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
        return true;
    }
    
}
