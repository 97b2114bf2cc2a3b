/*
 * Maps LnsAction objects to the LNS_ACTION table through greenDAO's AbstractDao, using a Long key
 * that is the SQLite rowid. bindValues and the readEntity methods translate between the entity's
 * eight fields and the table's columns in the order the Properties ordinals fix, writing absent
 * values as NULL and reading NULL back as null. Attached entities receive the DaoSession, and
 * _queryLnsStructure_LnsActionList lists the actions of one structure, matched on ID_STRUCTURE and
 * ordered by priority, through a query built once and reused.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsAction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_ACTION".
*/
public class LnsActionDao extends AbstractDao<LnsAction, Long> {

    public static final String TABLENAME = "LNS_ACTION";

    /**
     * Properties of entity LnsAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the column order: Prio at 4 is read from offset + 4 and bound to
         * parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property JsonParams = new Property(2, String.class, "jsonParams", false, "JSON_PARAMS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Prio = new Property(4, Integer.class, "prio", false, "PRIO");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * WHERE is an SQL keyword, which createTable gets past by quoting the column name.
         */
        public final static Property Where = new Property(6, Integer.class, "where", false, "WHERE");
        public final static Property IdStructure = new Property(7, String.class, "idStructure", false, "ID_STRUCTURE");
    };

    private DaoSession daoSession;

    /**
     * Built lazily by the relationship query below and reused by later calls.
     */
    private Query<LnsAction> lnsStructure_LnsActionListQuery;

    public LnsActionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so the id SQLite assigns on insert can be
        // copied back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ICON' TEXT," + // 1: icon
                "'JSON_PARAMS' TEXT," + // 2: jsonParams
                "'NAME' TEXT," + // 3: name
                "'PRIO' INTEGER," + // 4: prio
                "'TYPE' TEXT," + // 5: type
                "'WHERE' INTEGER," + // 6: where
                "'ID_STRUCTURE' TEXT);"); // 7: idStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsAction entity) {
        // Clears old bindings first so that each null field skipped below is written as NULL
        // rather than a leftover from the previous entity.
        stmt.clearBindings();
        // Lets the entity adjust itself before its getters are read.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String jsonParams = entity.getJsonParams();
        if (jsonParams != null) {
            stmt.bindString(3, jsonParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // Integer columns are bound as long here; readEntity reads them back with getInt.
            stmt.bindLong(5, prio);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Integer where = entity.getWhere();
        if (where != null) {
            stmt.bindLong(7, where);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(8, idStructure);
        }
    }

    @Override
    protected void attachEntity(LnsAction entity) {
        super.attachEntity(entity);
        // Gives each attached action the session, which is null if the one-argument constructor
        // built this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsAction readEntity(Cursor cursor, int offset) {
        LnsAction entity = new LnsAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonParams
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // prio
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // where
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // idStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsAction entity, int offset) {
        // Refills an existing object field by field, nulls included, in the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrio(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWhere(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIdStructure(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsAction entity, long rowId) {
        // Example: a null id inserted as rowid 5 ends with getId() equal to 5, and 5 is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsAction entity) {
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
    
    /** Internal query to resolve the "lnsActionList" to-many relationship of LnsStructure. */
    public synchronized List<LnsAction> _queryLnsStructure_LnsActionList(String idStructure) {
        // The first call builds the query with idStructure as parameter 0 and the raw PRIO ASC
        // ordering, which stays fixed; later calls replace the field with its forCurrentThread
        // instance, since a greenDAO query belongs to one thread, and change only parameter 0.
        if (lnsStructure_LnsActionListQuery == null) {
            QueryBuilder<LnsAction> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdStructure.eq(idStructure));
            queryBuilder.orderRaw("PRIO ASC");
            lnsStructure_LnsActionListQuery = queryBuilder.build();
        } else {
            (lnsStructure_LnsActionListQuery = lnsStructure_LnsActionListQuery.forCurrentThread()).setParameter(0, idStructure);
        }
        // Actions come lowest PRIO first, NULL priorities ahead of all others under SQLite's
        // ascending order; the list is empty when no action has that structure id.
        return lnsStructure_LnsActionListQuery.list();
    }

}
