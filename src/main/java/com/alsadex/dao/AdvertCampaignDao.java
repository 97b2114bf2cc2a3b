/*
 * Maps AdvertCampaign objects to rows of ADVERT_CAMPAIGN for greenDAO's AbstractDao, with a
 * caller-supplied string key and four text fields. createTable and dropTable manage the schema,
 * bindValues writes an object into a statement, and readKey and the readEntity methods rebuild
 * objects from a cursor, all using the column order id, name, src, target, targetType from the
 * Properties ordinals. Because the key is text rather than SQLite's rowid, an insert never
 * generates it: updateKeyAfterInsert keeps the id the object already holds.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AdvertCampaign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_CAMPAIGN".
*/
public class AdvertCampaignDao extends AbstractDao<AdvertCampaign, String> {

    public static final String TABLENAME = "ADVERT_CAMPAIGN";

    /**
     * Properties of entity AdvertCampaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named ID, not _id, and holds a String, so it must be set on the entity
         * before insert.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Src = new Property(2, String.class, "src", false, "SRC");
        public final static Property Target = new Property(3, String.class, "target", false, "TARGET");
        public final static Property TargetType = new Property(4, String.class, "targetType", false, "TARGET_TYPE");
    };

    public AdvertCampaignDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertCampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias for the rowid, and NOT NULL makes an insert with no
        // id fail rather than produce a key.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CAMPAIGN' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'SRC' TEXT," + // 2: src
                "'TARGET' TEXT," + // 3: target
                "'TARGET_TYPE' TEXT);"); // 4: targetType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CAMPAIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertCampaign entity) {
        // Bindings are cleared on the reused statement so null fields skipped below end up NULL
        // instead of carrying the previous campaign's values.
        stmt.clearBindings();
        // Called before the getters, so changes it makes to the entity are bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves parameter 1 NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The string key is the first of the entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertCampaign readEntity(Cursor cursor, int offset) {
        // Each field comes from offset plus its ordinal, e.g. with offset 2 target is read from
        // column 5; NULL becomes null.
        AdvertCampaign entity = new AdvertCampaign( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // src
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // targetType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertCampaign entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdvertCampaign entity, long rowId) {
        // rowId is ignored because the table's rowid is not this entity's key; the key stays the
        // string id set before insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AdvertCampaign entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored campaigns.
        return true;
    }
    
}
