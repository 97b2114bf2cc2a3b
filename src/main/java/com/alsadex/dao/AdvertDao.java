/*
 * Maps Advert objects to rows of the ADVERT table for greenDAO's AbstractDao: an integer key,
 * three Integer settings, a Long configId and a String campaignId. createTable and dropTable
 * manage the schema and its two indexes, bindValues writes an object into a statement, and readKey
 * and the readEntity methods rebuild objects from a cursor, all in the column order fixed by the
 * Properties ordinals. SQLite generates the key on insert and updateKeyAfterInsert copies it back.
 * _queryAdvertConfig_Adverts keeps one cached query to fetch every advert with a given configId.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Advert;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "ADVERT".
*/
public class AdvertDao extends AbstractDao<Advert, Long> {

    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Prio, Rotate and Time are Integer fields stored in INTEGER columns, widened to long by
         * bindValues and read back with getInt.
         */
        public final static Property Prio = new Property(1, Integer.class, "prio", false, "PRIO");
        public final static Property Rotate = new Property(2, Integer.class, "rotate", false, "ROTATE");
        public final static Property Time = new Property(3, Integer.class, "time", false, "TIME");
        /**
         * Holds the Long that _queryAdvertConfig_Adverts matches its configId argument against.
         */
        public final static Property ConfigId = new Property(4, Long.class, "configId", false, "CONFIG_ID");
        public final static Property CampaignId = new Property(5, String.class, "campaignId", false, "CAMPAIGN_ID");
    };

    private DaoSession daoSession;

    /**
     * Built on the first call to _queryAdvertConfig_Adverts and reused afterwards, with only its
     * configId parameter changing.
     */
    private Query<Advert> advertConfig_AdvertsQuery;

    public AdvertDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session that attachEntity hands to entities; otherwise
     * daoSession is null.
     */
    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONFIG_ID and CAMPAIGN_ID are indexed below; with ifNotExists true the index statements
        // also tolerate existing indexes.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRIO' INTEGER," + // 1: prio
                "'ROTATE' INTEGER," + // 2: rotate
                "'TIME' INTEGER," + // 3: time
                "'CONFIG_ID' INTEGER," + // 4: configId
                "'CAMPAIGN_ID' TEXT);"); // 5: campaignId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ADVERT_CONFIG_ID ON ADVERT" +
                " (CONFIG_ID);");
        // The index on CAMPAIGN_ID lets lookups by the campaign's string id avoid a full scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ADVERT_CAMPAIGN_ID ON ADVERT" +
                " (CAMPAIGN_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // Clearing the reused statement makes null fields skipped below bind as NULL, not as the
        // previous advert's values.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // An Integer is bound through bindLong, so a prio of 5 is stored as the integer 5; a
            // null prio leaves the column NULL.
            stmt.bindLong(2, prio);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            stmt.bindLong(3, rotate);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        Long configId = entity.getConfigId();
        if (configId != null) {
            // A null configId leaves CONFIG_ID NULL, and such rows never match a query for a given
            // configId.
            stmt.bindLong(5, configId);
        }
 
        String campaignId = entity.getCampaignId();
        if (campaignId != null) {
            stmt.bindString(6, campaignId);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
        super.attachEntity(entity);
        // Entities attached by the base class also receive this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advert readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, so with offset 0 configId comes from
        // column 4 and campaignId from column 5; NULL columns become null fields.
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // prio
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // rotate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // configId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // campaignId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrio(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRotate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setConfigId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCampaignId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        // _id is SQLite's rowid, so the insert's rowId is the advert's new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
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
    
    /** Internal query to resolve the "adverts" to-many relationship of AdvertConfig. */
    public synchronized List<Advert> _queryAdvertConfig_Adverts(Long configId) {
        // synchronized guards the lazy build and the reassignment of the shared field; once the
        // query exists, the calling thread gets its own instance through forCurrentThread and
        // parameter 0 is set to configId.
        if (advertConfig_AdvertsQuery == null) {
            QueryBuilder<Advert> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ConfigId.eq(configId));
            // The first call fixes configId as the initial value of parameter 0.
            advertConfig_AdvertsQuery = queryBuilder.build();
        } else {
            (advertConfig_AdvertsQuery = advertConfig_AdvertsQuery.forCurrentThread()).setParameter(0, configId);
        }
        // Returns every advert whose CONFIG_ID equals configId, e.g. all rows with CONFIG_ID 7
        // when configId is 7, or an empty list if there are none.
        return advertConfig_AdvertsQuery.list();
    }

}
