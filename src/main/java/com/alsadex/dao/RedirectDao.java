/*
 * Maps Redirect objects to rows of the REDIRECT SQLite table on top of greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes the 19 fields into a statement by
 * position, and readKey and both readEntity methods read them back from a cursor at a given
 * offset. The column order in Properties, createTable, bindValues (1-based) and readEntity
 * (0-based from offset) must stay in step. The deep methods build one SELECT that LEFT JOINs seven
 * related tables, then split each joined row by advancing an offset through each related DAO's
 * column count; they need the daoSession, which only the two-argument constructor sets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Redirect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "REDIRECT".
*/
public class RedirectDao extends AbstractDao<Redirect, Long> {

    /**
     * Lists the 19 columns in Properties order under alias T, ending in a space so callers can
     * append a WHERE or ORDER BY clause. FROM is quoted because it is an SQL keyword.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.TYPE , T.MODULE_ID , T.ID_ELEM , T.MODULE_TYPE , T.URL , T.EXT_URL , T.PARENT_CATEGORY_ID , T.DISPLAY_LIST , T.STAT , T.IS_STARTUP , T.'FROM' , T.ID_TOP_BAR_ITEM , T.ID_BOTTOM_NAVIGATION_ITEM , T.ID_LNS_ENTITY , T.ID_COMPONENT , T.ID_COMPONENT_HEADER , T.ID_COMPONENT_FOOTER , T.ID_COMPONENT_DATA   FROM REDIRECT T ";
    /**
     * The parentheses around T._id do not narrow DISTINCT to that column; SQL DISTINCT always
     * removes duplicate whole rows.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.TYPE, T.MODULE_ID, T.ID_ELEM, T.MODULE_TYPE, T.URL, T.EXT_URL, T.PARENT_CATEGORY_ID, T.DISPLAY_LIST, T.STAT, T.IS_STARTUP, T.'FROM', T.ID_TOP_BAR_ITEM, T.ID_BOTTOM_NAVIGATION_ITEM, T.ID_LNS_ENTITY, T.ID_COMPONENT, T.ID_COMPONENT_HEADER, T.ID_COMPONENT_FOOTER, T.ID_COMPONENT_DATA  FROM REDIRECT T ";
    /**
     * Same as PROJECTION_DISTINCT, but the alias gives the key result column the fixed name _id,
     * so cursor readers that look up the key by name can find it.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.TYPE, T.MODULE_ID, T.ID_ELEM, T.MODULE_TYPE, T.URL, T.EXT_URL, T.PARENT_CATEGORY_ID, T.DISPLAY_LIST, T.STAT, T.IS_STARTUP, T.'FROM', T.ID_TOP_BAR_ITEM, T.ID_BOTTOM_NAVIGATION_ITEM, T.ID_LNS_ENTITY, T.ID_COMPONENT, T.ID_COMPONENT_HEADER, T.ID_COMPONENT_FOOTER, T.ID_COMPONENT_DATA  FROM REDIRECT T ";
    public static final String TABLENAME = "REDIRECT";

    /**
     * Properties of entity Redirect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constructor arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor position readEntity reads relative to its offset, and Id
         * is the only property flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property IdElem = new Property(3, String.class, "idElem", false, "ID_ELEM");
        public final static Property ModuleType = new Property(4, Integer.class, "moduleType", false, "MODULE_TYPE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property ExtUrl = new Property(6, Boolean.class, "extUrl", false, "EXT_URL");
        public final static Property ParentCategoryId = new Property(7, String.class, "parentCategoryId", false, "PARENT_CATEGORY_ID");
        public final static Property DisplayList = new Property(8, Boolean.class, "displayList", false, "DISPLAY_LIST");
        public final static Property Stat = new Property(9, String.class, "stat", false, "STAT");
        public final static Property IsStartup = new Property(10, Boolean.class, "isStartup", false, "IS_STARTUP");
        /**
         * The column name FROM is an SQL keyword, so every SQL string in this class writes it
         * quoted as 'FROM'.
         */
        public final static Property From = new Property(11, Integer.class, "from", false, "FROM");
        public final static Property IdTopBarItem = new Property(12, Long.class, "idTopBarItem", false, "ID_TOP_BAR_ITEM");
        public final static Property IdBottomNavigationItem = new Property(13, Long.class, "idBottomNavigationItem", false, "ID_BOTTOM_NAVIGATION_ITEM");
        public final static Property IdLnsEntity = new Property(14, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property IdComponent = new Property(15, Long.class, "idComponent", false, "ID_COMPONENT");
    
        /**
         * Ordinals 16 to 18 continue the sequence. bindValues binds each property at ordinal plus
         * one, so adding a property means updating all four mappings together.
         */
        public final static Property IdComponentHeader = new Property(16, Long.class, "idComponentHeader", false, "ID_COMPONENT_HEADER");
        public final static Property IdComponentFooter = new Property(17, Long.class, "idComponentFooter", false, "ID_COMPONENT_FOOTER");
        public final static Property IdComponentData = new Property(18, Long.class, "idComponentData", false, "ID_COMPONENT_DATA");

    };

    /**
     * Excluded from Jackson serialization. It stays null when the single-argument constructor is
     * used, and getSelectDeep and loadCurrentDeep then cannot resolve the related DAOs.
     */
    @JsonIgnore
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so only the non-deep operations are usable.
     */
    public RedirectDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session for attachEntity and for looking up the seven related DAOs during deep
     * loads.
     */
    public RedirectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix goes on the table and on all seven indexes, so a repeated
        // call with true leaves existing objects alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so inserting a NULL
        // id gets an assigned rowid. Boolean fields are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'REDIRECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'ID_ELEM' TEXT," + // 3: idElem
                "'MODULE_TYPE' INTEGER," + // 4: moduleType
                "'URL' TEXT," + // 5: url
                "'EXT_URL' INTEGER," + // 6: extUrl
                "'PARENT_CATEGORY_ID' TEXT," + // 7: parentCategoryId
                "'DISPLAY_LIST' INTEGER," + // 8: displayList
                "'STAT' TEXT," + // 9: stat
                "'IS_STARTUP' INTEGER," + // 10: isStartup
                "'FROM' INTEGER," + // 11: from
                "'ID_TOP_BAR_ITEM' INTEGER," + // 12: idTopBarItem
                "'ID_BOTTOM_NAVIGATION_ITEM' INTEGER," + // 13: idBottomNavigationItem
                "'ID_LNS_ENTITY' TEXT," + //14: idLnsEntity
                "'ID_COMPONENT' INTEGER,"+
                "'ID_COMPONENT_HEADER' INTEGER,"+
                "'ID_COMPONENT_FOOTER' INTEGER,"+
                "'ID_COMPONENT_DATA' INTEGER);");
        // One index per reference column; these are the columns getSelectDeep joins on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_TOP_BAR_ITEM ON REDIRECT"
                + " (ID_TOP_BAR_ITEM);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_BOTTOM_NAVIGATION_ITEM ON REDIRECT"
                + " (ID_BOTTOM_NAVIGATION_ITEM);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_LNS_ENTITY ON REDIRECT"
                + " (ID_LNS_ENTITY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT ON REDIRECT"
                + " (ID_COMPONENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_HEADER ON REDIRECT"
                + " (ID_COMPONENT_HEADER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_FOOTER ON REDIRECT"
                + " (ID_COMPONENT_FOOTER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_DATA ON REDIRECT"
                + " (ID_COMPONENT_DATA);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so the seven indexes need no
        // separate statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REDIRECT'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Redirect entity) {
        // The statement is reused across entities. Clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs the entity's pre-save hook before any getter is read, so values it sets are the
        // ones written.
        entity.onBeforeSave();
        Long id = entity.getId();
        // A null id is left unbound, hence NULL, and the rowid alias column then receives a newly
        // assigned key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is unboxed and widened to long; SQLite stores all integer widths alike.
            stmt.bindLong(2, type);
        }
        
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
        
        String idElem = entity.getIdElem();
        if (idElem != null) {
            stmt.bindString(4, idElem);
        }
        
        Integer moduleType = entity.getModuleType();
        if (moduleType != null) {
            stmt.bindLong(5, moduleType);
        }
        
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        
        Boolean extUrl = entity.getExtUrl();
        if (extUrl != null) {
            // Stores true as 1 and false as 0. readEntity maps any non-zero value back to true,
            // and null stays NULL.
            stmt.bindLong(7, extUrl ? 1L: 0L);
        }
        
        String parentCategoryId = entity.getParentCategoryId();
        if (parentCategoryId != null) {
            stmt.bindString(8, parentCategoryId);
        }
        
        Boolean displayList = entity.getDisplayList();
        if (displayList != null) {
            stmt.bindLong(9, displayList ? 1L: 0L);
        }
        
        String stat = entity.getStat();
        if (stat != null) {
            stmt.bindString(10, stat);
        }
        
        Boolean isStartup = entity.getIsStartup();
        if (isStartup != null) {
            stmt.bindLong(11, isStartup ? 1L: 0L);
        }
        
        Integer from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(12, from);
        }
        
        Long idTopBarItem = entity.getIdTopBarItem();
        if (idTopBarItem != null) {
            stmt.bindLong(13, idTopBarItem);
        }
        
        Long idBottomNavigationItem = entity.getIdBottomNavigationItem();
        if (idBottomNavigationItem != null) {
            stmt.bindLong(14, idBottomNavigationItem);
        }
        
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            // Bound as text. getSelectDeep joins this column against LNS_ENTITY's ID column rather
            // than an _id.
            stmt.bindString(15, idLnsEntity);
        }

        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            stmt.bindLong(16, idComponent);
        }

        Long idComponentHeader = entity.getIdComponentHeader();
        if (idComponentHeader != null) {
            stmt.bindLong(17, idComponentHeader);
        }

        Long idComponentFooter = entity.getIdComponentFooter();
        if (idComponentFooter != null) {
            stmt.bindLong(18, idComponentFooter);
        }

        Long idComponentData = entity.getIdComponentData();
        if (idComponentData != null) {
            // Parameter 19 is the last one, so the parameter count matches the 19 columns of the
            // table.
            stmt.bindLong(19, idComponentData);
        }
    }

    @Override
    protected void attachEntity(Redirect entity) {
        // The superclass step runs first, then the entity receives this DAO's session, which is
        // null for a DAO built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Redirect readEntity(Cursor cursor, int offset) {
        // The argument order must match the column order. For example, extUrl reads column
        // offset+6, where 0 gives false, 1 gives true and NULL gives null.
        Redirect entity = new Redirect( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // idElem
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // moduleType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // extUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentCategoryId
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // displayList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stat
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isStartup
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // from
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // idTopBarItem
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // idBottomNavigationItem
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // idComponent
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // idComponentHeader
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // idComponentFooter
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18)// idComponentData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Redirect entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same positions and
        // null handling as the constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdElem(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtUrl(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setParentCategoryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayList(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsStartup(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFrom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIdTopBarItem(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdBottomNavigationItem(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIdLnsEntity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIdComponent(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIdComponentHeader(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIdComponentFooter(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIdComponentData(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Redirect entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the key; storing it
        // keeps the object in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Redirect entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
    
    /**
     * Caches the deep SELECT text built on first use by getSelectDeep.
     */
    private String selectDeep;

    /**
     * Builds the text once and reuses it. The column order is REDIRECT's 19 columns, then T0
     * through T6 in the order appended, and loadCurrentDeep reads them in exactly that order. LEFT
     * JOIN keeps Redirect rows whose references match nothing, and the related columns come back
     * NULL. The trailing space lets a clause be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTopBarItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getBottomNavigationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLnsEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getComponentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getComponentHeaderDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getComponentFooterDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getComponentDataDao().getAllColumns());
            builder.append(" FROM REDIRECT T");
            builder.append(" LEFT JOIN TOP_BAR_ITEM T0 ON T.'ID_TOP_BAR_ITEM'=T0.'_id'");
            builder.append(" LEFT JOIN BOTTOM_NAVIGATION_ITEM T1 ON T.'ID_BOTTOM_NAVIGATION_ITEM'=T1.'_id'");
            // Unlike the other joins, this one matches LNS_ENTITY's ID column, the same column
            // bindValues fills with text.
            builder.append(" LEFT JOIN LNS_ENTITY T2 ON T.'ID_LNS_ENTITY'=T2.'ID'");
            builder.append(" LEFT JOIN COMPONENT T3 ON T.'ID_COMPONENT'=T3.'_id'");
            builder.append(" LEFT JOIN COMPONENT_HEADER T4 ON T.'ID_COMPONENT_HEADER'=T4.'_id'");
            builder.append(" LEFT JOIN COMPONENT_FOOTER T5 ON T.'ID_COMPONENT_FOOTER'=T5.'_id'");
            builder.append(" LEFT JOIN COMPONENT_DATA T6 ON T.'ID_COMPONENT_DATA'=T6.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Redirect loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the Redirect from columns 0 to 18 and passes lock on to the base class's
        // identity-scope handling.
        Redirect entity = loadCurrent(cursor, 0, lock);
        // The related blocks start after REDIRECT's 19 columns. With T0 having n0 columns, T1
        // starts at 19 + n0, T2 at 19 + n0 + n1, and so on.
        int offset = getAllColumns().length;

        // Each step reads one related entity at the current offset, then moves past that DAO's
        // columns. The order of steps must match the SELECT order in getSelectDeep.
        entity.setTopBarItem(loadCurrentOther(daoSession.getTopBarItemDao(), cursor, offset));
        offset += daoSession.getTopBarItemDao().getAllColumns().length;

        entity.setBottomNavigationItem(loadCurrentOther(daoSession.getBottomNavigationItemDao(), cursor, offset));
        offset += daoSession.getBottomNavigationItemDao().getAllColumns().length;

        entity.setLnsEntity(loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset));
        offset += daoSession.getLnsEntityDao().getAllColumns().length;

        entity.setComponent(loadCurrentOther(daoSession.getComponentDao(), cursor, offset));
        offset += daoSession.getComponentDao().getAllColumns().length;

        entity.setComponentHeader(loadCurrentOther(daoSession.getComponentHeaderDao(), cursor, offset));
        offset += daoSession.getComponentHeaderDao().getAllColumns().length;

        entity.setComponentFooter(loadCurrentOther(daoSession.getComponentFooterDao(), cursor, offset));
        offset += daoSession.getComponentFooterDao().getAllColumns().length;

        // Last block, so the offset does not need advancing.
        entity.setComponentData(loadCurrentOther(daoSession.getComponentDataDao(), cursor, offset));

        return entity;
    }

    public Redirect loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column; the base class check
        // enforces that.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached text into a new builder, so appending the WHERE clause does not change
        // the cache.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's key column with a ? placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a string. SQLite's integer affinity on _id converts it back for the
        // comparison, so "42" matches the row whose _id is 42.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null. More than one row throws with the row count, because a key
            // lookup must be unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because no batch lock is held for a single load, unlike the list
            // path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on both the return and the exception paths.
            cursor.close();
        }
    }

    public List<Redirect> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count so it need not grow while filling.
        int count = cursor.getCount();
        List<Redirect> list = new ArrayList<Redirect>(count);

        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries. Each row is then loaded with lock false, since the lock is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so an exception thrown while reading a row still releases
                // the scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list. The cursor stays open here; the caller owns it.
        return list;
    }

    /**
     * Same as loadAllDeepFromCursor, but also closes the cursor, even on failure.
     */
    protected List<Redirect> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Redirect> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the joins, so it must begin with its own keyword
        // and may refer to T and T0 to T6. For example, queryDeep("WHERE T.TYPE=?", "2") returns
        // the Redirects of type 2 with their related objects.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
