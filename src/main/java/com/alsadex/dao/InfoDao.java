/*
 * Maps Info entities to the seven columns of the INFO table through greenDAO's AbstractDao, keyed
 * by a Long id in _id. bindValues copies the fields into a reused statement, and the readEntity
 * methods turn cursor rows into new or refreshed entities. Aside from id and EVT_ID, every column
 * is TEXT, and all of them follow one order across Properties, CREATE TABLE, the binds and the
 * reads.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Info;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFO".
*/
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Access = new Property(1, String.class, "access", false, "ACCESS");
        public final static Property Accessname = new Property(2, String.class, "accessname", false, "ACCESSNAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Descname = new Property(4, String.class, "descname", false, "DESCNAME");
        public final static Property Partnersname = new Property(5, String.class, "partnersname", false, "PARTNERSNAME");
        /**
         * EVT_ID is an ordinary INTEGER column with no index and no constraint in createTable.
         */
        public final static Property Evt_id = new Property(6, Long.class, "evt_id", false, "EVT_ID");
    };

    public InfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the superclass only.
     */
    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true makes the CREATE a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACCESS' TEXT," + // 1: access
                "'ACCESSNAME' TEXT," + // 2: accessname
                "'DESC' TEXT," + // 3: desc
                "'DESCNAME' TEXT," + // 4: descname
                "'PARTNERSNAME' TEXT," + // 5: partnersname
                "'EVT_ID' INTEGER);"); // 6: evt_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // Clearing first means any field left unbound below is NULL, not a value carried over from
        // the last entity saved with this statement.
        stmt.clearBindings();
        // Called before the getters so the hook's changes are what get stored.
        entity.onBeforeSave();
 
        // Each field binds at its ordinal plus one, so desc (ordinal 3) goes to index 4. A null id
        // lets SQLite assign the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(2, access);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(3, accessname);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(5, descname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            stmt.bindString(6, partnersname);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(7, evt_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the read still works when the
        // entity's columns start partway into the cursor; a NULL column gives a null field.
        Info entity = new Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // access
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // descname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partnersname
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // evt_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Refreshes the given entity in place; NULL columns set their fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccess(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPartnersname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEvt_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // The rowid SQLite assigned on insert is the INTEGER PRIMARY KEY, so it becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        // A null entity gives a null key rather than an exception.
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
