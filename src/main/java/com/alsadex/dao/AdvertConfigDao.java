/*
 * Maps AdvertConfig objects to rows of ADVERT_CONFIG for greenDAO's AbstractDao, holding an
 * integer key and the text fields loc, module and moduleId. createTable and dropTable manage the
 * schema, bindValues writes an object into a statement, and readKey and the readEntity methods
 * rebuild objects from a cursor, all in the column order given by the Properties ordinals. SQLite
 * generates the key on insert and updateKeyAfterInsert copies it back. AdvertDao's
 * _queryAdvertConfig_Adverts looks up adverts by a Long config id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AdvertConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_CONFIG".
*/
public class AdvertConfigDao extends AbstractDao<AdvertConfig, Long> {

    public static final String TABLENAME = "ADVERT_CONFIG";

    /**
     * Properties of entity AdvertConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Loc = new Property(1, String.class, "loc", false, "LOC");
        public final static Property Module = new Property(2, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
    };

    /**
     * Filled only by the two-argument constructor and handed by attachEntity to each entity, as
     * null otherwise.
     */
    private DaoSession daoSession;

    public AdvertConfigDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No index is created on LOC, MODULE or MODULE_ID, so filtering on them scans the table.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CONFIG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOC' TEXT," + // 1: loc
                "'MODULE' TEXT," + // 2: module
                "'MODULE_ID' TEXT);"); // 3: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CONFIG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertConfig entity) {
        // The reused statement is cleared first so any null field below binds as NULL and not as
        // the previous config's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next key on insert.
            stmt.bindLong(1, id);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(2, loc);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(3, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
    }

    @Override
    protected void attachEntity(AdvertConfig entity) {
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
    public AdvertConfig readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order: with offset 0, loc is column 1 and
        // moduleId column 3; NULL becomes null.
        AdvertConfig entity = new AdvertConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // module
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // moduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdvertConfig entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and thus the rowid, so the insert's rowId is stored as the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdvertConfig entity) {
        // A null entity yields a null key instead of throwing.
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
    
}
