/*
 * Maps Badge objects to an eight-column SQLite table holding an integer _id key, six text columns
 * and an EVT_ID number, through greenDAO's AbstractDao. The base class calls bindValues to fill
 * insert and update statements, the readEntity pair to build or refill objects from cursor rows,
 * readKey for identity lookups and updateKeyAfterInsert to record a generated row id. Ordinal n in
 * Properties is column n in createTable, bind index n + 1 and cursor column offset + n, and all of
 * these must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Badge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BADGE".
*/
public class BadgeDao extends AbstractDao<Badge, Long> {

    public static final String TABLENAME = "BADGE";

    /**
     * Properties of entity Badge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codetype = new Property(1, String.class, "codetype", false, "CODETYPE");
        public final static Property Input = new Property(2, String.class, "input", false, "INPUT");
        public final static Property Method = new Property(3, String.class, "method", false, "METHOD");
        public final static Property Params = new Property(4, String.class, "params", false, "PARAMS");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * createTable builds no index on EVT_ID, so queries that filter on this property scan the
         * table.
         */
        public final static Property Evt_id = new Property(7, Long.class, "evt_id", false, "EVT_ID");
    };

    public BadgeDao(DaoConfig config) {
        super(config);
    }
    
    public BadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so a NULL id on insert receives a
        // generated value.
        db.execSQL("CREATE TABLE " + constraint + "'BADGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CODETYPE' TEXT," + // 1: codetype
                "'INPUT' TEXT," + // 2: input
                "'METHOD' TEXT," + // 3: method
                "'PARAMS' TEXT," + // 4: params
                "'TYPE' TEXT," + // 5: type
                "'URL' TEXT," + // 6: url
                "'EVT_ID' INTEGER);"); // 7: evt_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Badge entity) {
        // Clearing first means each skipped null field is stored as NULL, not as a value bound for
        // an earlier entity on the same statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String codetype = entity.getCodetype();
        if (codetype != null) {
            stmt.bindString(2, codetype);
        }
 
        String input = entity.getInput();
        if (input != null) {
            stmt.bindString(3, input);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(4, method);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(5, params);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            // url has ordinal 6, so it is bound at index 7.
            stmt.bindString(7, url);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            // evt_id, ordinal 7, is bound at index 8, the last parameter.
            stmt.bindLong(8, evt_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Badge readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL id and evt_id values null; getLong alone would turn them
        // into 0.
        Badge entity = new Badge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // codetype
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // input
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // method
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // params
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // evt_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Badge entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodetype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInput(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMethod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParams(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEvt_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Badge entity, long rowId) {
        // After an insert with a null id, a generated row id such as 21 becomes the entity's id
        // and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Badge entity) {
        // Returns null for a null entity, and also for an entity not yet given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for Badge rows.
        return true;
    }
    
}
