/*
 * Maps ALnsEntityCategory objects to rows of the ALNS_ENTITY_CATEGORY table for greenDAO's
 * AbstractDao, pairing a string category id with a string entity id. createTable and dropTable
 * manage the schema, bindValues writes an object into a prepared statement, and readKey and the
 * readEntity methods turn cursor rows back into objects. All of them rely on the same column order
 * (id, idCategory, idEntity) fixed by the Properties ordinals. The integer key comes from the
 * database on insert and is copied back by updateKeyAfterInsert, and a cached query returns every
 * row for one entity id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.ALnsEntityCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "ALNS_ENTITY_CATEGORY".
*/
public class ALnsEntityCategoryDao extends AbstractDao<ALnsEntityCategory, Long> {

    public static final String TABLENAME = "ALNS_ENTITY_CATEGORY";

    /**
     * Properties of entity ALnsEntityCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdCategory = new Property(1, String.class, "idCategory", false, "ID_CATEGORY");
        public final static Property IdEntity = new Property(2, String.class, "idEntity", false, "ID_ENTITY");
    };

    private DaoSession daoSession;

    /**
     * Built on the first call to _queryLnsEntity_ALnsEntityCategoryList and reused afterwards,
     * with only its entity-id parameter changing between calls.
     */
    private Query<ALnsEntityCategory> lnsEntity_ALnsEntityCategoryListQuery;

    public ALnsEntityCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session that attachEntity hands to entities; with the
     * one-argument constructor daoSession stays null and entities are given null.
     */
    public ALnsEntityCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for the table and both indexes, so calling with true on an
        // existing schema does not fail on the indexes either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ALNS_ENTITY_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_CATEGORY' TEXT," + // 1: idCategory
                "'ID_ENTITY' TEXT);"); // 2: idEntity
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALNS_ENTITY_CATEGORY_ID_CATEGORY ON ALNS_ENTITY_CATEGORY" +
                " (ID_CATEGORY);");
        // ID_ENTITY is the column _queryLnsEntity_ALnsEntityCategoryList filters on, so this index
        // serves that lookup.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALNS_ENTITY_CATEGORY_ID_ENTITY ON ALNS_ENTITY_CATEGORY" +
                " (ID_ENTITY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the two indexes need no separate
        // statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALNS_ENTITY_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ALnsEntityCategory entity) {
        // The statement is reused from entity to entity, so old bindings are cleared first; any
        // field skipped below because it is null is then written as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        // Called before any getter is read, so whatever it changes on the entity is what gets
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the Properties ordinal. A null id
            // leaves _id NULL on insert, and SQLite then assigns the next row key.
            stmt.bindLong(1, id);
        }
 
        String idCategory = entity.getIdCategory();
        if (idCategory != null) {
            stmt.bindString(2, idCategory);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(3, idEntity);
        }
    }

    @Override
    protected void attachEntity(ALnsEntityCategory entity) {
        super.attachEntity(entity);
        // Each entity the base class attaches is also given the session this DAO was constructed
        // with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, which start at offset in the cursor; a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ALnsEntityCategory readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same code reads a
        // plain row or one placed after other columns: with offset 3, id, idCategory and idEntity
        // come from columns 3, 4 and 5.
        ALnsEntityCategory entity = new ALnsEntityCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idCategory
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // idEntity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ALnsEntityCategory entity, int offset) {
        // Refills an existing object using the same column mapping and NULL handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdEntity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ALnsEntityCategory entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the rowId returned by the insert is
        // the new _id and becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ALnsEntityCategory entity) {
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
    
    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsEntity. */
    public synchronized List<ALnsEntityCategory> _queryLnsEntity_ALnsEntityCategoryList(String idEntity) {
        // synchronized guards this lazy creation, and the later reassignment of the shared field,
        // when several threads call at once.
        if (lnsEntity_ALnsEntityCategoryListQuery == null) {
            QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEntity.eq(idEntity));
            lnsEntity_ALnsEntityCategoryListQuery = queryBuilder.build();
        } else {
            (lnsEntity_ALnsEntityCategoryListQuery = lnsEntity_ALnsEntityCategoryListQuery.forCurrentThread()).setParameter(0, idEntity);
        }
        // Runs the query on the calling thread's instance, whose parameter 0 was replaced with
        // idEntity when the query already existed; rows whose ID_ENTITY equals idEntity come back,
        // and an empty list when none match.
        return lnsEntity_ALnsEntityCategoryListQuery.list();
    }

}
