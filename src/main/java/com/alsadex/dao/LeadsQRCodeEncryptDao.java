/*
 * Maps LeadsQRCodeEncrypt objects to rows of the LEADS_QRCODE_ENCRYPT SQLite table through
 * greenDAO's AbstractDao, which calls the overrides below. On save, bindValues copies the four
 * fields into a prepared statement. On load, readKey and readEntity read the same four columns
 * back from a cursor. After an insert, updateKeyAfterInsert writes the new row id into the entity.
 * Properties, createTable, bindValues and both readEntity methods share one column order: ordinal
 * n is statement slot n+1 and cursor column offset + n, so a new column must go in at the same
 * position in all of them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQRCodeEncrypt;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE_ENCRYPT".
*/
public class LeadsQRCodeEncryptDao extends AbstractDao<LeadsQRCodeEncrypt, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_ENCRYPT";

    /**
     * Properties of entity LeadsQRCodeEncrypt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the primary key and maps to "_id", declared INTEGER PRIMARY KEY, so SQLite uses it
         * as the row id and fills it in when the insert leaves it NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IdLeadsQRCode = new Property(2, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
        public final static Property IdQRCodeEncryptArguments = new Property(3, Long.class, "idQRCodeEncryptArguments", false, "ID_QRCODE_ENCRYPT_ARGUMENTS");
    };

    public LeadsQRCodeEncryptDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeEncryptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The table and the index use the same prefix, so with ifNotExists false either statement
        // throws if its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_ENCRYPT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ID_LEADS_QRCODE' INTEGER," + // 2: idLeadsQRCode
                "'ID_QRCODE_ENCRYPT_ARGUMENTS' INTEGER);"); // 3: idQRCodeEncryptArguments
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_QRCODE_ENCRYPT_ID_LEADS_QRCODE ON LEADS_QRCODE_ENCRYPT" +
                " (ID_LEADS_QRCODE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_ENCRYPT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeEncrypt entity) {
        // The statement is reused, and a null field below is simply left unbound; without this
        // clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Called before any getter, so whatever onBeforeSave sets on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            stmt.bindLong(3, idLeadsQRCode);
        }
 
        Long idQRCodeEncryptArguments = entity.getIdQRCodeEncryptArguments();
        if (idQRCodeEncryptArguments != null) {
            stmt.bindLong(4, idQRCodeEncryptArguments);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeEncrypt readEntity(Cursor cursor, int offset) {
        LeadsQRCodeEncrypt entity = new LeadsQRCodeEncrypt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idLeadsQRCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // idQRCodeEncryptArguments
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeEncrypt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIdQRCodeEncryptArguments(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeEncrypt entity, long rowId) {
        // rowId is the id SQLite assigned; for example, inserting with a null id that gets row id
        // 7 leaves the entity with id 7, so later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeEncrypt entity) {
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
