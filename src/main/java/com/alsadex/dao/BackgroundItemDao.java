/*
 * Maps BackgroundItem objects to a six-column SQLite table with an integer _id key and an indexed
 * ID_BACKGROUND column, through greenDAO's AbstractDao. Besides the usual binding, cursor reading
 * and key handling, it answers the lookup of all items sharing one ID_BACKGROUND value, building
 * that query once and reusing it with a new parameter on later calls. Attached entities receive
 * the DaoSession kept from the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BackgroundItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "BACKGROUND_ITEM".
*/
public class BackgroundItemDao extends AbstractDao<BackgroundItem, Long> {

    public static final String TABLENAME = "BACKGROUND_ITEM";

    /**
     * Properties of entity BackgroundItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Resource = new Property(2, String.class, "resource", false, "RESOURCE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Transition = new Property(4, Integer.class, "transition", false, "TRANSITION");
        /**
         * The list query filters on this column and createTable indexes it.
         */
        public final static Property IdBackground = new Property(5, Long.class, "idBackground", false, "ID_BACKGROUND");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor attached
     * entities receive null.
     */
    private DaoSession daoSession;

    /**
     * Cached list query: null until the first lookup, then built once and afterwards replaced by
     * copies for the calling thread.
     */
    private Query<BackgroundItem> background_BackgroundItemListQuery;

    public BackgroundItemDao(DaoConfig config) {
        super(config);
    }
    
    public BackgroundItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so inserts with a null id get a generated
        // key.
        db.execSQL("CREATE TABLE " + constraint + "'BACKGROUND_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'RESOURCE' TEXT," + // 2: resource
                "'TYPE' INTEGER," + // 3: type
                "'TRANSITION' INTEGER," + // 4: transition
                "'ID_BACKGROUND' INTEGER);"); // 5: idBackground
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BACKGROUND_ITEM_ID_BACKGROUND ON BACKGROUND_ITEM" +
                " (ID_BACKGROUND);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BackgroundItem entity) {
        // Clearing first keeps a null field as NULL rather than a value bound for the previous
        // entity on the same statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // time, type and transition are Integers widened to long for binding; time has ordinal
            // 1, so it goes to index 2.
            stmt.bindLong(2, time);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(3, resource);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer transition = entity.getTransition();
        if (transition != null) {
            stmt.bindLong(5, transition);
        }
 
        Long idBackground = entity.getIdBackground();
        if (idBackground != null) {
            stmt.bindLong(6, idBackground);
        }
    }

    @Override
    protected void attachEntity(BackgroundItem entity) {
        super.attachEntity(entity);
        // The session stored by the constructor is handed to each entity the base class attaches.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BackgroundItem readEntity(Cursor cursor, int offset) {
        // isNull guards matter for the int columns: getInt on NULL gives 0, so without them a
        // missing time could not be told from 0.
        BackgroundItem entity = new BackgroundItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resource
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // transition
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // idBackground
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BackgroundItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setResource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTransition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIdBackground(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BackgroundItem entity, long rowId) {
        // A generated row id such as 9 is copied onto the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BackgroundItem entity) {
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
    
    /** Internal query to resolve the "backgroundItemList" to-many relationship of Background. */
    public synchronized List<BackgroundItem> _queryBackground_BackgroundItemList(Long idBackground) {
        // The method is synchronized, so checking, building and swapping the shared cached query
        // happen for one caller at a time; the first call builds it with idBackground as its only
        // parameter, index 0.
        if (background_BackgroundItemListQuery == null) {
            QueryBuilder<BackgroundItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdBackground.eq(idBackground));
            background_BackgroundItemListQuery = queryBuilder.build();
        } else {
            (background_BackgroundItemListQuery = background_BackgroundItemListQuery.forCurrentThread()).setParameter(0, idBackground);
        }
        // Returns every item whose ID_BACKGROUND equals the given value; an id with no items gives
        // an empty list.
        return background_BackgroundItemListQuery.list();
    }

}
