/*
 * Maps AuthField objects to rows of the AUTH_FIELD SQLite table for the greenDAO base class, which
 * decides when each method below is called. When a row is inserted, the base class binds the
 * entity through bindValues, runs the statement and passes the new rowid to updateKeyAfterInsert.
 * When rows are loaded, it reads them through readKey and readEntity. Four orders must stay the
 * same: the Properties ordinals, the createTable column list, the 1-based bind indexes (ordinal +
 * 1) and the cursor offsets. Every column except the key may be NULL, and null values pass through
 * unchanged in both directions.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_FIELD".
*/
public class AuthFieldDao extends AbstractDao<AuthField, Long> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "AUTH_FIELD";

    /**
     * Properties of entity AuthField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in the cursor and in createTable, and true
         * marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fdid = new Property(1, String.class, "fdid", false, "FDID");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        /**
         * Max and Min are nullable Integers in INTEGER columns: bindValues widens them to long,
         * and readEntity reads them back with getInt.
         */
        public final static Property Max = new Property(3, Integer.class, "max", false, "MAX");
        public final static Property Min = new Property(4, Integer.class, "min", false, "MIN");
        public final static Property Tg = new Property(5, String.class, "tg", false, "TG");
        public final static Property Tp = new Property(6, String.class, "tp", false, "TP");
    };

    public AuthFieldDao(DaoConfig config) {
        super(config);
    }
    
    public AuthFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FDID' TEXT," + // 1: fdid
                "'LABEL' TEXT," + // 2: label
                "'MAX' INTEGER," + // 3: max
                "'MIN' INTEGER," + // 4: min
                "'TG' TEXT," + // 5: tg
                "'TP' TEXT);"); // 6: tp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthField entity) {
        // The statement is reused across entities and its bindings persist. Because a null field
        // below is skipped, this clear is what turns it into NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        // Runs before any getter is read, so any value the entity sets in this hook is the one
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next rowid for this INTEGER PRIMARY
        // KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fdid = entity.getFdid();
        if (fdid != null) {
            stmt.bindString(2, fdid);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            stmt.bindLong(4, max);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(5, min);
        }
 
        String tg = entity.getTg();
        if (tg != null) {
            stmt.bindString(6, tg);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(7, tp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset shifts every index when this entity's columns do
        // not start at cursor position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthField readEntity(Cursor cursor, int offset) {
        // The argument order must match the AuthField constructor. A NULL column becomes null, not
        // 0 or an empty string.
        AuthField entity = new AuthField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fdid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // max
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // min
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthField entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFdid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMax(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMin(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthField entity, long rowId) {
        // Writes the assigned rowid back into the entity, so later update or delete calls on the
        // same object find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthField entity) {
        // A null entity yields a null key instead of throwing.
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
