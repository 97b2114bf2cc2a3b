/*
 * Maps LeadsQualifierQualifiers objects to LEADS_QUALIFIER_QUALIFIERS, keyed by a text _ID rather
 * than a numeric row id. greenDAO calls bindValues to fill statement slots 1 to 8 on save, and
 * readKey or readEntity to turn cursor columns offset to offset + 7 back into objects. Because the
 * key is text, the caller supplies it, and the insert path does not rewrite it. createTable adds
 * no secondary index.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LeadsQualifierQualifiers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QUALIFIER_QUALIFIERS".
*/
public class LeadsQualifierQualifiersDao extends AbstractDao<LeadsQualifierQualifiers, String> {

    public static final String TABLENAME = "LEADS_QUALIFIER_QUALIFIERS";

    /**
     * Properties of entity LeadsQualifierQualifiers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _ID and declared TEXT PRIMARY KEY NOT NULL, so it is not
         * SQLite's row id, and every row must carry its own string key.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Account_id = new Property(1, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property IsCustom = new Property(2, Boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property IsEditable = new Property(3, Boolean.class, "isEditable", false, "IS_EDITABLE");
        /**
         * Stored as INTEGER and read with getLong, so the full long range survives the round trip.
         */
        public final static Property LastUpdate = new Property(4, Long.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property Unik = new Property(5, String.class, "unik", false, "UNIK");
        public final static Property Value = new Property(6, String.class, "value", false, "VALUE");
        public final static Property IdLeadsQualifier = new Property(7, Long.class, "idLeadsQualifier", false, "ID_LEADS_QUALIFIER");
    };

    public LeadsQualifierQualifiersDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQualifierQualifiersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // There is only one CREATE statement here, so the flag affects just the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER_QUALIFIERS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ACCOUNT_ID' TEXT," + // 1: account_id
                "'IS_CUSTOM' INTEGER," + // 2: isCustom
                "'IS_EDITABLE' INTEGER," + // 3: isEditable
                "'LAST_UPDATE' INTEGER," + // 4: lastUpdate
                "'UNIK' TEXT," + // 5: unik
                "'VALUE' TEXT," + // 6: value
                "'ID_LEADS_QUALIFIER' INTEGER);"); // 7: idLeadsQualifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER_QUALIFIERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifierQualifiers entity) {
        // A reused statement keeps its old bindings unless they are cleared, and null fields below
        // are skipped rather than bound.
        stmt.clearBindings();
        // Called before any field is read, so changes it makes are saved.
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        // A null _id leaves slot 1 unbound, so the NOT NULL key column rejects the insert and
        // SQLite raises a constraint error.
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(2, account_id);
        }
 
        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            // True is stored as 1 and false as 0, while null is left as NULL.
            stmt.bindLong(3, isCustom ? 1l: 0l);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(4, isEditable ? 1l: 0l);
        }
 
        Long lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(5, lastUpdate);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(6, unik);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }
 
        Long idLeadsQualifier = entity.getIdLeadsQualifier();
        if (idLeadsQualifier != null) {
            stmt.bindLong(8, idLeadsQualifier);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of the slice; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifierQualifiers readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset to offset + 7. Boolean columns use getShort(...)
        // != 0, so 1 reads as true and 0 as false, and a NULL column of any type gives null.
        LeadsQualifierQualifiers entity = new LeadsQualifierQualifiers( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isCustom
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isEditable
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unik
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // value
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idLeadsQualifier
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifierQualifiers entity, int offset) {
        // Refreshes an existing object with the same column order and conversions as the
        // constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccount_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCustom(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUnik(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdLeadsQualifier(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsQualifierQualifiers entity, long rowId) {
        // The rowId from SQLite is ignored: with a TEXT primary key the row id is a separate
        // hidden value, so the key stays the _id the entity was saved with. For example, saving
        // with _id "a1" returns "a1" whatever row id the insert received.
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeadsQualifierQualifiers entity) {
        // A null entity gives a null key; otherwise the key is the entity's _id.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh loaded objects in place through the three-argument
        // readEntity.
        return true;
    }
    
}
