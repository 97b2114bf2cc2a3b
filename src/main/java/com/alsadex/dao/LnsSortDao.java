/*
 * Maps LnsSort entities to the LNS_SORT table, keyed by a string ID that the caller supplies, and
 * loads the sorts that belong to one module by matching ID_MODULE. createTable adds an index on
 * ID_MODULE so that this lookup does not scan the table. bindValues and both readEntity methods
 * keep the same seven-column order, and the two Boolean fields are stored as INTEGER 1 or 0 with
 * NULL for unset. _queryLnsModule_LnsSortList builds its filtered query once, keeps it in a field
 * and, on later calls, rebinds only the module id. No session is handed to loaded entities, since
 * attachEntity is not overridden here.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsSort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_SORT".
*/
public class LnsSortDao extends AbstractDao<LnsSort, String> {

    public static final String TABLENAME = "LNS_SORT";

    /**
     * Properties of entity LnsSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position in a cursor row and, plus one, the bind index; ID is
         * the text primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property FieldDescriptionId = new Property(2, String.class, "fieldDescriptionId", false, "FIELD_DESCRIPTION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property DefaultSort = new Property(5, Boolean.class, "defaultSort", false, "DEFAULT_SORT");
        public final static Property OrderAsc = new Property(6, Boolean.class, "orderAsc", false, "ORDER_ASC");
    };

    /**
     * Built on the first call to _queryLnsModule_LnsSortList and reused after that; only that
     * synchronized method reads or writes it.
     */
    private Query<LnsSort> lnsModule_LnsSortListQuery;

    public LnsSortDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id cannot be inserted, because
        // its column is left NULL by bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SORT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'FIELD_DESCRIPTION_ID' TEXT," + // 2: fieldDescriptionId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'DEFAULT_SORT' INTEGER," + // 5: defaultSort
                "'ORDER_ASC' INTEGER);"); // 6: orderAsc
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_SORT_ID_MODULE ON LNS_SORT" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSort entity) {
        // Clearing first makes every null field below write SQL NULL rather than a value left over
        // from the statement's previous use.
        stmt.clearBindings();
        // The hook runs before any getter is read, so the bound values reflect the entity's state
        // after it.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String fieldDescriptionId = entity.getFieldDescriptionId();
        if (fieldDescriptionId != null) {
            stmt.bindString(3, fieldDescriptionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Boolean defaultSort = entity.getDefaultSort();
        if (defaultSort != null) {
            // A Boolean becomes 1 or 0, and null leaves the column NULL, so each flag column has
            // three states: true, false and unset.
            stmt.bindLong(6, defaultSort ? 1l: 0l);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            stmt.bindLong(7, orderAsc ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of the entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSort readEntity(Cursor cursor, int offset) {
        // Boolean columns are read back as getShort != 0, so any nonzero stored value, for example
        // 2, becomes true, while NULL stays null.
        LnsSort entity = new LnsSort( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fieldDescriptionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // defaultSort
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // orderAsc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSort entity, int offset) {
        // Refreshes an existing entity in place; a NULL column sets its field to null rather than
        // keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldDescriptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultSort(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setOrderAsc(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsSort entity, long rowId) {
        // The key is the entity's own string, not a SQLite rowid, so rowId is ignored and the
        // entity keeps its id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsSort entity) {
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
    
    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsModule. */
    public synchronized List<LnsSort> _queryLnsModule_LnsSortList(String idModule) {
        // On the first call the single eq condition becomes query parameter 0 bound to this
        // idModule. Later calls take the cached query's instance for the current thread and rebind
        // parameter 0, so each call filters on its own idModule.
        if (lnsModule_LnsSortListQuery == null) {
            QueryBuilder<LnsSort> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsSortListQuery = queryBuilder.build();
        } else {
            (lnsModule_LnsSortListQuery = lnsModule_LnsSortListQuery.forCurrentThread()).setParameter(0, idModule);
        }
        // Returns the LNS_SORT rows whose ID_MODULE equals the bound id, as a new list on each
        // call.
        return lnsModule_LnsSortListQuery.list();
    }

}
