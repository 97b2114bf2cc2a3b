/*
 * Maps LnsSection entities to and from the LNS_SECTION table through greenDAO's AbstractDao, keyed
 * by a Long that stands for SQLite's rowid. The static createTable and dropTable build or remove
 * the table and its ID_STRUCTURE index. bindValues writes an entity's fields into an insert or
 * update statement, and the two readEntity methods build or refresh an entity from a cursor row in
 * the same column order. After an insert, updateKeyAfterInsert copies the generated row id back
 * into the entity, and attachEntity hands each attached entity the session given to the second
 * constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsSection;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_SECTION".
*/
public class LnsSectionDao extends AbstractDao<LnsSection, Long> {

    public static final String TABLENAME = "LNS_SECTION";

    /**
     * Properties of entity LnsSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a cursor row read from offset, and ordinal plus
         * one is its parameter index in bindValues, so the order here, in createTable and in the
         * bind and read methods must stay in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Columns = new Property(3, Integer.class, "columns", false, "COLUMNS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;

    public LnsSectionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the rowid, so an insert that leaves it
        // NULL gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'PRIO' INTEGER," + // 2: prio
                "'COLUMNS' INTEGER," + // 3: columns
                "'NAME' TEXT);"); // 4: name
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_SECTION_ID_STRUCTURE ON LNS_SECTION" +
                " (ID_STRUCTURE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSection entity) {
        // Clearing first means a column whose value is null is written as SQL NULL instead of
        // keeping a value bound in the statement's previous use.
        stmt.clearBindings();
        // The entity's hook runs before any getter below is read, so the bound values reflect its
        // state after the hook.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(3, prio);
        }
 
        Integer columns = entity.getColumns();
        if (columns != null) {
            stmt.bindLong(4, columns);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected void attachEntity(LnsSection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row, so the key is read
        // from the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSection readEntity(Cursor cursor, int offset) {
        LnsSection entity = new LnsSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // prio
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // columns
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSection entity, int offset) {
        // Refreshes an existing entity in place; a NULL column sets the field to null rather than
        // leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setColumns(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSection entity, long rowId) {
        // Example: inserting a section whose id is null and getting rowId 12 back sets its id to
        // 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSection entity) {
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
