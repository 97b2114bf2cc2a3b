/*
 * Maps MvLnsPhotoNote objects to rows of the MV_LNS_PHOTO_NOTE SQLite table through greenDAO.
 * bindValues copies an entity into a reused statement, and the two readEntity methods copy a
 * cursor row into a new or an existing entity. Properties ordinals, CREATE TABLE order, one-based
 * bind indexes and cursor offsets all follow the same column sequence. The primary key is a
 * caller-assigned string. A synchronized method caches one query and reruns it with a new visitId
 * to list the rows behind the photos relationship of MvLns.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsPhotoNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MV_LNS_PHOTO_NOTE".
 */
public class MvLnsPhotoNoteDao extends AbstractDao<MvLnsPhotoNote, String> {

    /**
     * Only a reference copy of the name; the SQL in createTable and dropTable does not read it.
     */
    public static final String TABLENAME = "MV_LNS_PHOTO_NOTE";

    /**
     * Properties of entity MvLnsPhotoNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of the ID column and sits one below its bind index 1; the
         * other properties follow the same rule.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property AzureBlob = new Property(5, String.class, "azureBlob", false, "AZURE_BLOB");
    }

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created lazily by _queryMvLns_Photos and afterwards reused with a new parameter value.
     */
    @JsonIgnore
    private Query<MvLnsPhotoNote> mvLns_PhotosQuery;

    public MvLnsPhotoNoteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to every entity this DAO attaches.
     */
    public MvLnsPhotoNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text ID key is NOT NULL, so an entity must carry an id before insert. The VISIT_ID
        // index created next serves the per-visit query.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_PHOTO_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'URI' TEXT," + // 2: uri
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER," + // 4: isDeleted
                "'AZURE_BLOB' TEXT);"); // 5: azureBlob
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_LNS_PHOTO_NOTE_VISIT_ID ON MV_LNS_PHOTO_NOTE" +
                " (VISIT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_PHOTO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsPhotoNote entity) {
        // Needed because the statement is reused: without clearing it, a null field skipped below
        // would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // Stores the flag as 1 or 0; the readers map any non-zero value back to true.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
 
        String azureBlob = entity.getAzureBlob();
        if (azureBlob != null) {
            stmt.bindString(6, azureBlob);
        }
    }

    @Override
    protected void attachEntity(MvLnsPhotoNote entity) {
        super.attachEntity(entity);
        // Passes the session on after the base class has registered the entity; it is null when
        // the one-argument constructor built this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the ID text at the row's first column, or null when that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsPhotoNote readEntity(Cursor cursor, int offset) {
        // Each column is tested for NULL before its getter runs, so absent values stay null rather
        // than becoming 0 or false.
        MvLnsPhotoNote entity = new MvLnsPhotoNote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uri
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDeleted
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // azureBlob
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsPhotoNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAzureBlob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsPhotoNote entity, long rowId) {
        // The caller-set string id is the key; rowId is not used, because ID rather than the rowid
        // is the primary key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsPhotoNote entity) {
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
    
    /** Internal query to resolve the "photos" to-many relationship of MvLns. */
    public synchronized List<MvLnsPhotoNote> _queryMvLns_Photos(Long visitId) {
        // Synchronized because the cached query field is shared by all callers. The first call
        // builds a VISIT_ID = ? filter that binds this visitId.
        if (mvLns_PhotosQuery == null) {
            QueryBuilder<MvLnsPhotoNote> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.VisitId.eq(visitId));
            mvLns_PhotosQuery = queryBuilder.build();
        } else {
            (mvLns_PhotosQuery = mvLns_PhotosQuery.forCurrentThread()).setParameter(0, visitId);
        }
        // Returns every matching row as an entity, or an empty list when the visit has none.
        return mvLns_PhotosQuery.list();
    }

}
