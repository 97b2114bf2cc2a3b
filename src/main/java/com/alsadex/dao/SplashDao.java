/*
 * Maps Splash objects to the SPLASH table, keyed by a caller-supplied text id. It also supplies
 * the query that lists every Splash sharing one EVENT_ID. The greenDAO base class writes rows
 * through bindValues and reads them through readKey and the readEntity overloads, all of which
 * depend on the column order fixed in Properties and createTable. Because the key is text, the
 * insert row id is never used as the key; the entity's own id is. _queryInfoEvent_Splashs builds
 * its query once, caches it in a field and only rebinds the event id on later calls.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Splash;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "SPLASH".
 */
public class SplashDao extends AbstractDao<Splash, String> {

    public static final String TABLENAME = "SPLASH";

    /**
     * Properties of entity Splash.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Target = new Property(3, String.class, "target", false, "TARGET");
        public final static Property Time = new Property(4, Integer.class, "time", false, "TIME");
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
    }

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryInfoEvent_Splashs and reused afterwards; it is only read
     * and written inside that synchronized method.
     */
    @JsonIgnore
    private Query<Splash> infoEvent_SplashsQuery;

    public SplashDao(DaoConfig config) {
        super(config);
    }
    
    public SplashDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared NOT NULL, so inserting a Splash whose id is null fails in SQLite instead
        // of receiving a generated key. The index on EVENT_ID that follows serves the per-event
        // lookup below and follows the same IF NOT EXISTS choice.
        db.execSQL("CREATE TABLE " + constraint + "'SPLASH' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'IMAGE_URL' TEXT," + // 2: imageUrl
                "'TARGET' TEXT," + // 3: target
                "'TIME' INTEGER," + // 4: time
                "'SORT' INTEGER);"); // 5: sort
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SPLASH_EVENT_ID ON SPLASH" +
                " (EVENT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes IDX_SPLASH_EVENT_ID along with the table, so no separate index drop is
        // issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPLASH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Splash entity) {
        // Clears earlier bindings so each null field below leaves its slot NULL instead of keeping
        // a previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // time and sort are Integers widened to long for bindLong; readEntity narrows them
            // back with getInt.
            stmt.bindLong(5, time);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }
    }

    @Override
    protected void attachEntity(Splash entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from column offset, unlike the Long keys of the row-id tables.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Splash readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a missing value becomes a null field instead
        // of whatever the cursor getter returns for NULL.
        Splash entity = new Splash( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Splash entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Splash entity, long rowId) {
        // rowId is ignored because the caller sets the TEXT primary key, so the entity's id is
        // returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Splash entity) {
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
    
    /** Internal query to resolve the "splashs" to-many relationship of InfoEvent. */
    public synchronized List<Splash> _queryInfoEvent_Splashs(Long eventId) {
        // The first call builds the query with this eventId as its single parameter.
        if (infoEvent_SplashsQuery == null) {
            QueryBuilder<Splash> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.EventId.eq(eventId));
            infoEvent_SplashsQuery = queryBuilder.build();
        } else {
            (infoEvent_SplashsQuery = infoEvent_SplashsQuery.forCurrentThread()).setParameter(0, eventId);
        }
        // Returns the Splash rows whose EVENT_ID equals eventId, loaded through readEntity.
        return infoEvent_SplashsQuery.list();
    }

}
