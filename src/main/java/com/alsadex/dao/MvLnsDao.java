/*
 * Maps MvLns objects to rows of the MV_LNS SQLite table through greenDAO, which binds entities
 * into reused statements with bindValues and rebuilds them from cursor rows with the readEntity
 * methods. Bind indexes, cursor offsets, Properties ordinals and the CREATE TABLE column order all
 * follow one sequence. The Long key lives in an "_id" INTEGER PRIMARY KEY column, which SQLite
 * treats as the rowid. Because of that, an entity inserted with a null id gets a new row id, and
 * updateKeyAfterInsert writes that id back into the entity. Two Boolean flags are stored as 0/1
 * integers next to an Integer column and three Long columns.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MV_LNS".
 */
public class MvLnsDao extends AbstractDao<MvLns, Long> {

    /**
     * Used only for reference, since createTable and dropTable repeat the name as literals;
     * renaming the table means editing those too.
     */
    public static final String TABLENAME = "MV_LNS";

    /**
     * Properties of entity MvLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id", unlike the "ID" text keys of the note tables, and its
         * ordinal 0 is also the cursor offset readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntId = new Property(1, String.class, "entId", false, "ENT_ID");
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
        /**
         * Stored as INTEGER, bound with bindLong and read back with getInt.
         */
        public final static Property Note5 = new Property(4, Integer.class, "note5", false, "NOTE5");
        public final static Property TimestampFavorite = new Property(5, Long.class, "timestampFavorite", false, "TIMESTAMP_FAVORITE");
        public final static Property TimestampChecked = new Property(6, Long.class, "timestampChecked", false, "TIMESTAMP_CHECKED");
        public final static Property TimestampNote5 = new Property(7, Long.class, "timestampNote5", false, "TIMESTAMP_NOTE5");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on as is.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MvLnsDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY has no NOT NULL, so a null id is allowed and SQLite fills it
        // with a new rowid. The ENT_ID index created next speeds lookups by that column.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENT_ID' TEXT," + // 1: entId
                "'FAVORITE' INTEGER," + // 2: favorite
                "'CHECKED' INTEGER," + // 3: checked
                "'NOTE5' INTEGER," + // 4: note5
                "'TIMESTAMP_FAVORITE' INTEGER," + // 5: timestampFavorite
                "'TIMESTAMP_CHECKED' INTEGER," + // 6: timestampChecked
                "'TIMESTAMP_NOTE5' INTEGER);"); // 7: timestampNote5
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_LNS_ENT_ID ON MV_LNS" +
                " (ENT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLns entity) {
        // Clears the values left by the previous entity on this reused statement, so that every
        // field skipped below for being null is stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 unbound on insert lets SQLite pick the id, normally one more than the
        // largest _id already in the table.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entId = entity.getEntId();
        if (entId != null) {
            stmt.bindString(2, entId);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // true is stored as 1 and false as 0; a null flag is skipped and stays NULL.
            stmt.bindLong(3, favorite ? 1L: 0L);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(4, checked ? 1L: 0L);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            // The Integer is widened to long for binding; a null note5 is skipped and stays NULL.
            stmt.bindLong(5, note5);
        }
 
        Long timestampFavorite = entity.getTimestampFavorite();
        if (timestampFavorite != null) {
            stmt.bindLong(6, timestampFavorite);
        }
 
        Long timestampChecked = entity.getTimestampChecked();
        if (timestampChecked != null) {
            stmt.bindLong(7, timestampChecked);
        }
 
        Long timestampNote5 = entity.getTimestampNote5();
        if (timestampNote5 != null) {
            stmt.bindLong(8, timestampNote5);
        }
    }

    @Override
    protected void attachEntity(MvLns entity) {
        super.attachEntity(entity);
        // Gives the registered entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset 0 from the row start; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLns readEntity(Cursor cursor, int offset) {
        // Each getter is guarded by isNull, so NULL columns become null fields instead of 0 or
        // false. The flags are read with getShort and count as true for any non-zero value.
        MvLns entity = new MvLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // entId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // favorite
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // checked
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // note5
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestampFavorite
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // timestampChecked
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // timestampNote5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLns entity, int offset) {
        // Fills an existing entity with the same column order and NULL handling as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setChecked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNote5(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestampFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTimestampChecked(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimestampNote5(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLns entity, long rowId) {
        // Because _id is the rowid, rowId is the entity's key. For example, inserting with a null
        // id into a table whose largest _id is 9 gives rowId 10, which is set on the entity and
        // returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLns entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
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
