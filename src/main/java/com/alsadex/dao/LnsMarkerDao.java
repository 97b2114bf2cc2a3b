/*
 * Maps LnsMarker objects to rows of LNS_MARKER for greenDAO's AbstractDao, keyed by a SQLite rowid
 * that updateKeyAfterInsert copies back after an insert. Each row holds a code, a url and a module
 * id. The module id is indexed and drives _queryLnsModule_LnsMarkerList, a query built once and
 * rebound per thread. No session field is kept and attachEntity is not overridden, so loaded
 * markers are attached by the base class alone.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsMarker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_MARKER".
*/
public class LnsMarkerDao extends AbstractDao<LnsMarker, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "LNS_MARKER";

    /**
     * Properties of entity LnsMarker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * "_id" aliases the SQLite rowid; ordinals 0 to 3 are the cursor offsets and one less than
         * the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property IdModule = new Property(3, String.class, "idModule", false, "ID_MODULE");
    };

    /**
     * Cached module query; null until _queryLnsModule_LnsMarkerList first runs.
     */
    private Query<LnsMarker> lnsModule_LnsMarkerListQuery;

    public LnsMarkerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public LnsMarkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Used for both the table and its index, so the call can be repeated on an existing
        // schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without NOT NULL, so leaving "_id" unbound makes SQLite choose the
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MARKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CODE' TEXT," + // 1: code
                "'URL' TEXT," + // 2: url
                "'ID_MODULE' TEXT);"); // 3: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_MARKER_ID_MODULE ON LNS_MARKER" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MARKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsMarker entity) {
        // Reset first, so fields skipped below for being null become NULL instead of keeping a
        // value from a previous bind.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id stays unbound so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(4, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsMarker readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, offsets 0 to 3, each null when its column is
        // NULL.
        LnsMarker entity = new LnsMarker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsMarker entity, int offset) {
        // Every setter runs, so NULL columns clear fields on the reused instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdModule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsMarker entity, long rowId) {
        // Writes the SQLite rowid into the entity so later updates address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsMarker entity) {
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
    
    /** Internal query to resolve the "lnsMarkerList" to-many relationship of LnsModule. */
    public synchronized List<LnsMarker> _queryLnsModule_LnsMarkerList(String idModule) {
        // The first call builds the query with idModule as parameter 0. Later calls swap in the
        // calling thread's copy via forCurrentThread and rebind that parameter, under synchronized
        // because the field is replaced.
        if (lnsModule_LnsMarkerListQuery == null) {
            QueryBuilder<LnsMarker> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsMarkerListQuery = queryBuilder.build();
        } else {
            (lnsModule_LnsMarkerListQuery = lnsModule_LnsMarkerListQuery.forCurrentThread()).setParameter(0, idModule);
        }
        // No ordering is set; a module id with no markers gives an empty list.
        return lnsModule_LnsMarkerListQuery.list();
    }

}
