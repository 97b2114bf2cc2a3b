/*
 * Maps BottomNavigationParent entities, each a pair of a parent id and a child id, to rows of the
 * keyless BOTTOM_NAVIGATION_PARENT table for the greenDAO base class. bindValues writes the pair
 * into a prepared statement, and the readEntity forms rebuild it from a cursor. Every key method
 * returns null because the entity declares no key. Both columns are indexed, so lookups from
 * either side of the link can use an index.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BottomNavigationParent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_NAVIGATION_PARENT". The entity has no primary key: each row links a
 * parent bottom navigation to a child one.
*/
public class BottomNavigationParentDao extends AbstractDao<BottomNavigationParent, Void> {

    public static final String TABLENAME = "BOTTOM_NAVIGATION_PARENT";

    /**
     * Properties of entity BottomNavigationParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Neither property is flagged as a key, which is why the DAO's key type is Void.
         */
        public final static Property IdParent = new Property(0, Long.class, "IdParent", false, "ID_PARENT");
        public final static Property IdChild = new Property(1, Long.class, "IdChild", false, "ID_CHILD");
    };

    /**
     * Passed to entities in attachEntity; it is null when the one-argument constructor built this
     * DAO.
     */
    private DaoSession daoSession;

    public BottomNavigationParentDao(DaoConfig config) {
        super(config);
    }
    
    public BottomNavigationParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no primary key or unique constraint, the same parent and child pair can be stored
        // in more than one row, and either id can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION_PARENT' (" + //
                "'ID_PARENT' INTEGER," + // 0: IdParent
                "'ID_CHILD' INTEGER);"); // 1: IdChild
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_PARENT_ID_PARENT ON BOTTOM_NAVIGATION_PARENT" +
                " (ID_PARENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_PARENT_ID_CHILD ON BOTTOM_NAVIGATION_PARENT" +
                " (ID_CHILD);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION_PARENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigationParent entity) {
        // Clearing the reused statement makes a null id bind as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long IdParent = entity.getIdParent();
        if (IdParent != null) {
            // Bind indexes count from 1, so ordinal 0 binds at 1 and ordinal 1 at 2.
            stmt.bindLong(1, IdParent);
        }
 
        Long IdChild = entity.getIdChild();
        if (IdChild != null) {
            stmt.bindLong(2, IdChild);
        }
    }

    @Override
    protected void attachEntity(BottomNavigationParent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read; this entity's columns start at offset with ID_PARENT.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BottomNavigationParent readEntity(Cursor cursor, int offset) {
        // getLong returns a primitive, so isNull is checked first to keep a NULL column null in
        // the entity.
        BottomNavigationParent entity = new BottomNavigationParent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // IdParent
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // IdChild
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BottomNavigationParent entity, int offset) {
        // Refills an existing pair in place with the same column order as the constructor-based
        // reader.
        entity.setIdParent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdChild(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(BottomNavigationParent entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BottomNavigationParent entity) {
        // Always null, so base-class operations that find an entity by its key have no key to use
        // for this type.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
