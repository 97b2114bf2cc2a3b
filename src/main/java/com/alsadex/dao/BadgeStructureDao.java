/*
 * Maps BadgeStructure objects to rows of the BADGE_STRUCTURE table through greenDAO's AbstractDao,
 * keyed by a Long that is the SQLite rowid. The column order fixed by Properties is shared by
 * createTable, bindValues and both readEntity methods, so a column added or moved must change all
 * of them together. On insert, bindValues fills the statement and updateKeyAfterInsert copies the
 * new rowid back into the entity. On load, readEntity builds the object and attachEntity hands it
 * the session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BadgeStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BADGE_STRUCTURE".
*/
public class BadgeStructureDao extends AbstractDao<BadgeStructure, Long> {

    public static final String TABLENAME = "BADGE_STRUCTURE";

    /**
     * Properties of entity BadgeStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: cursor reads use offset plus this
         * number, and statement binds use this number plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayCode = new Property(1, String.class, "displayCode", false, "DISPLAY_CODE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property IdStructure = new Property(3, String.class, "idStructure", false, "ID_STRUCTURE");
    };

    /**
     * Stays null when the one-argument constructor is used, so entities attached by this DAO then
     * receive a null session.
     */
    private DaoSession daoSession;

    public BadgeStructureDao(DaoConfig config) {
        super(config);
    }
    
    public BadgeStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BADGE_STRUCTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DISPLAY_CODE' TEXT," + // 1: displayCode
                "'TYPE' TEXT," + // 2: type
                "'ID_STRUCTURE' TEXT);"); // 3: idStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BadgeStructure entity) {
        // The statement object is reused, so it is cleared first; a null field below is then
        // simply not bound and goes in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in this hook is what gets
        // stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves column 1 NULL, and SQLite then picks the rowid itself; for example, the
        // first insert into an empty table gets 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String displayCode = entity.getDisplayCode();
        if (displayCode != null) {
            stmt.bindString(2, displayCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(4, idStructure);
        }
    }

    @Override
    protected void attachEntity(BadgeStructure entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the columns start past position 0, as when this entity's columns follow
        // another table's columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BadgeStructure readEntity(Cursor cursor, int offset) {
        BadgeStructure entity = new BadgeStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // idStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BadgeStructure entity, int offset) {
        // Fills an existing instance in place, reading the same columns at the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdStructure(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BadgeStructure entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so that later updates and deletes
        // find the row by this key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BadgeStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for entities of this table.
        return true;
    }
    
}
