/*
 * Maps LnsCategory objects to the LNS_CATEGORY table, keyed by a caller-supplied text ID rather
 * than the SQLite rowid. The fifteen Properties fix the column order that createTable, bindValues
 * and both readEntity methods share, with unset fields stored as NULL and NULLs read back as null.
 * Categories form a tree through ID_CATEGORY_PARENT: _queryLnsCategory_CategoriesChildren returns
 * the direct children of one category ordered by PRIO, and each attached entity receives the
 * DaoSession for such lookups.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_CATEGORY".
*/
public class LnsCategoryDao extends AbstractDao<LnsCategory, String> {

    public static final String TABLENAME = "LNS_CATEGORY";

    /**
     * Properties of entity LnsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key is TEXT, so the caller sets it; ordinal 0 means cursor column offset + 0
         * and statement parameter 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BgImg = new Property(1, String.class, "bgImg", false, "BG_IMG");
        /**
         * Color and Count are Integer while Prio is Long; bindValues widens all three to long, but
         * readEntity uses getInt for the first two and getLong for Prio, so these types must stay
         * in step with the entity's getters and setters.
         */
        public final static Property Color = new Property(2, Integer.class, "color", false, "COLOR");
        public final static Property Count = new Property(3, Integer.class, "count", false, "COUNT");
        public final static Property DefaultSortId = new Property(4, String.class, "defaultSortId", false, "DEFAULT_SORT_ID");
        public final static Property Display = new Property(5, String.class, "display", false, "DISPLAY");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        /**
         * The children query matches this column against the parent category's ID.
         */
        public final static Property IdCategoryParent = new Property(7, String.class, "idCategoryParent", false, "ID_CATEGORY_PARENT");
        public final static Property IdFieldDescription = new Property(8, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        public final static Property IdModule = new Property(9, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Target = new Property(11, String.class, "target", false, "TARGET");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property FilterOperator = new Property(13, String.class, "filterOperator", false, "FILTER_OPERATOR");
        /**
         * Sort key for sibling categories; the children query orders by it ascending.
         */
        public final static Property Prio = new Property(14, Long.class, "prio", false, "PRIO");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it to every attached
     * category either way.
     */
    private DaoSession daoSession;

    /**
     * Created on the first children lookup and reused; access goes through the synchronized
     * method.
     */
    private Query<LnsCategory> lnsCategory_CategoriesChildrenQuery;

    public LnsCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public LnsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and the index, so a repeated call with true changes
        // nothing, while one with false fails if either already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals: BG_IMG is second, so it is read at offset
        // + 1 and bound to parameter 2.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_CATEGORY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'BG_IMG' TEXT," + // 1: bgImg
                "'COLOR' INTEGER," + // 2: color
                "'COUNT' INTEGER," + // 3: count
                "'DEFAULT_SORT_ID' TEXT," + // 4: defaultSortId
                "'DISPLAY' TEXT," + // 5: display
                "'ICON' TEXT," + // 6: icon
                "'ID_CATEGORY_PARENT' TEXT," + // 7: idCategoryParent
                "'ID_FIELD_DESCRIPTION' TEXT," + // 8: idFieldDescription
                "'ID_MODULE' TEXT," + // 9: idModule
                "'NAME' TEXT," + // 10: name
                "'TARGET' TEXT," + // 11: target
                "'TYPE' TEXT," + // 12: type
                "'FILTER_OPERATOR' TEXT," + // 13: filterOperator
                "'PRIO' INTEGER);"); // 14: prio
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_CATEGORY_ID_MODULE ON LNS_CATEGORY" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite drops its indexes with it, IDX_LNS_CATEGORY_ID_MODULE
        // included.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsCategory entity) {
        // Clearing keeps a skipped null field from inheriting the previous entity's value when the
        // statement is reused.
        stmt.clearBindings();
        // The hook runs before any field is read, so changes it makes are the ones saved.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id is left unbound and so written as NULL, which the NOT NULL constraint on ID
        // rejects; the id must be set before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(2, bgImg);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(3, color);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(4, count);
        }
 
        String defaultSortId = entity.getDefaultSortId();
        if (defaultSortId != null) {
            stmt.bindString(5, defaultSortId);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(6, display);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String idCategoryParent = entity.getIdCategoryParent();
        if (idCategoryParent != null) {
            stmt.bindString(8, idCategoryParent);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(9, idFieldDescription);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(10, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(12, target);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(14, filterOperator);
        }
 
        Long prio = entity.getPrio();
        if (prio != null) {
            // Long prio binds directly, while the Integer fields above are widened to long by
            // bindLong.
            stmt.bindLong(15, prio);
        }
    }

    @Override
    protected void attachEntity(LnsCategory entity) {
        super.attachEntity(entity);
        // Runs when the base class starts managing a category; the session lets the entity reach
        // other DAOs for its relationships.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key column from where this entity's columns start, so rows with other columns
        // ahead of it use a nonzero offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsCategory readEntity(Cursor cursor, int offset) {
        // Each argument follows the Property order; for example column offset + 14 is PRIO, read
        // as a long or null.
        LnsCategory entity = new LnsCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bgImg
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // defaultSortId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // display
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idCategoryParent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idFieldDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // idModule
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // target
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filterOperator
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsCategory entity, int offset) {
        // Overwrites every field of the given object, with nulls too, so no stale value survives a
        // refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBgImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDefaultSortId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdCategoryParent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdFieldDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdModule(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTarget(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilterOperator(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrio(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsCategory entity, long rowId) {
        // rowId is ignored because the key is the TEXT ID, not the rowid; the entity's own id is
        // returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets existing objects be refreshed in place through the three-argument
        // readEntity.
        return true;
    }
    
    /** Internal query to resolve the "categoriesChildren" to-many relationship of LnsCategory. */
    public synchronized List<LnsCategory> _queryLnsCategory_CategoriesChildren(String idCategoryParent) {
        // The first call builds the query with idCategoryParent as parameter 0 and PRIO ASC
        // ordering; afterwards the stored query is swapped for its calling-thread instance and
        // only parameter 0 changes. Example: looking up the children of category A and then of B
        // uses one query whose parameter goes from A to B.
        if (lnsCategory_CategoriesChildrenQuery == null) {
            QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdCategoryParent.eq(idCategoryParent));
            queryBuilder.orderRaw("PRIO ASC");
            lnsCategory_CategoriesChildrenQuery = queryBuilder.build();
        } else {
            (lnsCategory_CategoriesChildrenQuery = lnsCategory_CategoriesChildrenQuery.forCurrentThread()).setParameter(0, idCategoryParent);
        }
        // Only direct children are listed, lowest PRIO first and NULL PRIO ahead of all others
        // under SQLite's ascending order; the list is empty when no category points to that id.
        return lnsCategory_CategoriesChildrenQuery.list();
    }

}
