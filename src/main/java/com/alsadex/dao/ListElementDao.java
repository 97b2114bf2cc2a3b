/*
 * Maps ListElement objects to rows of the LIST_ELEMENT table through greenDAO's AbstractDao, keyed
 * by a Long that is the SQLite rowid. createTable and dropTable manage the schema, bindValues
 * writes an entity into an insert or update statement, and readKey and both readEntity methods
 * turn cursor rows back into objects. All of them share one column order, which the Properties
 * ordinals fix. Rows point to their owning list item through the ID_LIST_ITEM text column, and
 * _queryListItem_ListElementList fetches every element for one list item id through a single
 * cached query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.ListElement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LIST_ELEMENT".
*/
public class ListElementDao extends AbstractDao<ListElement, Long> {

    public static final String TABLENAME = "LIST_ELEMENT";

    /**
     * Properties of entity ListElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position: ordinal 2 for S means cursor column offset + 2
         * and statement parameter 3, so reordering these without changing createTable, bindValues
         * and readEntity would mix columns up.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property S = new Property(2, String.class, "s", false, "S");
        public final static Property ElementId = new Property(3, String.class, "elementId", false, "ELEMENT_ID");
        public final static Property IdListItem = new Property(4, String.class, "idListItem", false, "ID_LIST_ITEM");
    };

    /**
     * Built on the first relationship lookup and reused afterwards; only the synchronized method
     * below touches it.
     */
    private Query<ListElement> listItem_ListElementListQuery;

    public ListElementDao(DaoConfig config) {
        super(config);
    }
    
    public ListElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, which is why updateKeyAfterInsert can
        // copy the insert's row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'LIST_ELEMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'S' TEXT," + // 2: s
                "'ELEMENT_ID' TEXT," + // 3: elementId
                "'ID_LIST_ITEM' TEXT);"); // 4: idListItem
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LIST_ELEMENT_ID_LIST_ITEM ON LIST_ELEMENT" +
                " (ID_LIST_ITEM);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIST_ELEMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ListElement entity) {
        // Null fields are skipped below, so without clearing a reused statement would keep the
        // previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // Runs before any getter, so whatever this hook changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(3, s);
        }
 
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(4, elementId);
        }
 
        String idListItem = entity.getIdListItem();
        if (idListItem != null) {
            stmt.bindString(5, idListItem);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code reads plain
        // selects at offset 0 and rows where other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ListElement readEntity(Cursor cursor, int offset) {
        ListElement entity = new ListElement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // s
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // elementId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // idListItem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ListElement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setS(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setElementId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdListItem(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ListElement entity, long rowId) {
        // Example: inserting an element with a null id that SQLite stores as rowid 12 leaves
        // entity.getId() equal to 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ListElement entity) {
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
    
    /** Internal query to resolve the "listElementList" to-many relationship of ListItem. */
    public synchronized List<ListElement> _queryListItem_ListElementList(String idListItem) {
        // The first call builds the query with idListItem as parameter 0; later calls store the
        // calling thread's instance from forCurrentThread and replace only parameter 0, because a
        // greenDAO query belongs to one thread.
        if (listItem_ListElementListQuery == null) {
            QueryBuilder<ListElement> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdListItem.eq(idListItem));
            listItem_ListElementListQuery = queryBuilder.build();
        } else {
            (listItem_ListElementListQuery = listItem_ListElementListQuery.forCurrentThread()).setParameter(0, idListItem);
        }
        // Loads all matching rows; the list is empty when no element refers to that id.
        return listItem_ListElementListQuery.list();
    }

}
