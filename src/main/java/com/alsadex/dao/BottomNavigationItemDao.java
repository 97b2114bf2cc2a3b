/*
 * Maps BottomNavigationItem objects to rows of the BOTTOM_NAVIGATION_ITEM SQLite table on top of
 * greenDAO's AbstractDao. Writes go through bindValues, which fills a statement by column
 * position, and reads go through readKey and readEntity, which rebuild objects from a cursor
 * starting at an offset. The column order in Properties, createTable, bindValues and both
 * readEntity methods must stay the same. The "deep" methods build a SELECT that left-joins the
 * bottom navigation and redirect rows, then read all three objects from one cursor row by moving
 * the offset forward by each DAO's column count. The DaoSession given to the two-argument
 * constructor is shared state used by attachEntity and by every deep method.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BottomNavigationItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "BOTTOM_NAVIGATION_ITEM".
*/
public class BottomNavigationItemDao extends AbstractDao<BottomNavigationItem, Long> {

    /**
     * Each projection lists the same 19 columns in property order under alias T and ends with a
     * space after the alias, so a WHERE or JOIN clause can be appended directly.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.NAME , T.DISPLAY_NAME , T.NAME2 , T.DISPLAY_NAME2 , T.ICON , T.IS_LOCKED , T.TEXT_COLOR , T.BACKGROUND_COLOR , T.BORDER_COLOR , T.BORDER_THICKNESS , T.ICON_SELECT , T.BACKGROUND_SELECT_COLOR , T.TEXT_SELECT_COLOR , T.BORDER_SELECT_COLOR , T.IS_CHILD , T.HAS_CHILDREN , T.ID_REDIRECT , T.ID_BOTTOM_NAVIGATION   FROM BOTTOM_NAVIGATION_ITEM T ";
    /**
     * Same column list as PROJECTION_DEFAULT, prefixed with DISTINCT.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.NAME, T.DISPLAY_NAME, T.NAME2, T.DISPLAY_NAME2, T.ICON, T.IS_LOCKED, T.TEXT_COLOR, T.BACKGROUND_COLOR, T.BORDER_COLOR, T.BORDER_THICKNESS, T.ICON_SELECT, T.BACKGROUND_SELECT_COLOR, T.TEXT_SELECT_COLOR, T.BORDER_SELECT_COLOR, T.IS_CHILD, T.HAS_CHILDREN, T.ID_REDIRECT, T.ID_BOTTOM_NAVIGATION  FROM BOTTOM_NAVIGATION_ITEM T ";
    /**
     * Aliases the first column as _id, the column name Android's CursorAdapter needs to find row
     * ids.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.NAME, T.DISPLAY_NAME, T.NAME2, T.DISPLAY_NAME2, T.ICON, T.IS_LOCKED, T.TEXT_COLOR, T.BACKGROUND_COLOR, T.BORDER_COLOR, T.BORDER_THICKNESS, T.ICON_SELECT, T.BACKGROUND_SELECT_COLOR, T.TEXT_SELECT_COLOR, T.BORDER_SELECT_COLOR, T.IS_CHILD, T.HAS_CHILDREN, T.ID_REDIRECT, T.ID_BOTTOM_NAVIGATION  FROM BOTTOM_NAVIGATION_ITEM T ";
    public static final String TABLENAME = "BOTTOM_NAVIGATION_ITEM";

    /**
     * Properties of entity BottomNavigationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to the cursor offset, and
         * it is one less than the bind index in bindValues. Id is the only property flagged as
         * primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Stored in an INTEGER column and read back with getInt.
         */
        public final static Property DisplayName = new Property(2, Integer.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Name2 = new Property(3, String.class, "name2", false, "NAME2");
        public final static Property DisplayName2 = new Property(4, Integer.class, "displayName2", false, "DISPLAY_NAME2");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        /**
         * Boolean properties are stored as INTEGER 0 or 1.
         */
        public final static Property IsLocked = new Property(6, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property TextColor = new Property(7, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property BackgroundColor = new Property(8, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property BorderColor = new Property(9, String.class, "borderColor", false, "BORDER_COLOR");
        public final static Property BorderThickness = new Property(10, String.class, "borderThickness", false, "BORDER_THICKNESS");
        public final static Property IconSelect = new Property(11, String.class, "iconSelect", false, "ICON_SELECT");
        public final static Property BackgroundSelectColor = new Property(12, String.class, "backgroundSelectColor", false, "BACKGROUND_SELECT_COLOR");
        public final static Property TextSelectColor = new Property(13, String.class, "textSelectColor", false, "TEXT_SELECT_COLOR");
        public final static Property BorderSelectColor = new Property(14, String.class, "borderSelectColor", false, "BORDER_SELECT_COLOR");
        public final static Property IsChild = new Property(15, Boolean.class, "isChild", false, "IS_CHILD");
        public final static Property HasChildren = new Property(16, Boolean.class, "hasChildren", false, "HAS_CHILDREN");
        /**
         * This column and IdBottomNavigation are join keys in getSelectDeep, and createTable
         * indexes both of them.
         */
        public final static Property IdRedirect = new Property(17, Long.class, "idRedirect", false, "ID_REDIRECT");
        public final static Property IdBottomNavigation = new Property(18, Long.class, "idBottomNavigation", false, "ID_BOTTOM_NAVIGATION");
    }

    /**
     * Kept out of JSON so that serializing the DAO does not walk into the session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cache for the joined SELECT text, filled on the first call to getSelectDeep.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so only the two-argument constructor supports the deep methods,
     * which reach sibling DAOs through the session.
     */
    public BottomNavigationItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is also kept here so attachEntity can hand it to entities and the deep methods
     * can reach the bottom navigation and redirect DAOs.
     */
    public BottomNavigationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for the table and both indexes, so a repeated call with
        // ifNotExists true succeeds without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint. As INTEGER PRIMARY KEY it aliases the SQLite rowid, so
        // inserting a NULL id gets a new id assigned, and every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'DISPLAY_NAME' INTEGER," + // 2: displayName
                "'NAME2' TEXT," + // 3: name2
                "'DISPLAY_NAME2' INTEGER," + // 4: displayName2
                "'ICON' TEXT," + // 5: icon
                "'IS_LOCKED' INTEGER," + // 6: isLocked
                "'TEXT_COLOR' TEXT," + // 7: textColor
                "'BACKGROUND_COLOR' TEXT," + // 8: backgroundColor
                "'BORDER_COLOR' TEXT," + // 9: borderColor
                "'BORDER_THICKNESS' TEXT," + // 10: borderThickness
                "'ICON_SELECT' TEXT," + // 11: iconSelect
                "'BACKGROUND_SELECT_COLOR' TEXT," + // 12: backgroundSelectColor
                "'TEXT_SELECT_COLOR' TEXT," + // 13: textSelectColor
                "'BORDER_SELECT_COLOR' TEXT," + // 14: borderSelectColor
                "'IS_CHILD' INTEGER," + // 15: isChild
                "'HAS_CHILDREN' INTEGER," + // 16: hasChildren
                "'ID_REDIRECT' INTEGER," + // 17: idRedirect
                "'ID_BOTTOM_NAVIGATION' INTEGER);"); // 18: idBottomNavigation
        // Indexes the two join columns used by the relationship query and by the LEFT JOINs in
        // getSelectDeep.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_ITEM_ID_REDIRECT ON BOTTOM_NAVIGATION_ITEM" +
                " (ID_REDIRECT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_ITEM_ID_BOTTOM_NAVIGATION ON BOTTOM_NAVIGATION_ITEM" +
                " (ID_BOTTOM_NAVIGATION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops the two indexes made in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigationItem entity) {
        // Null fields are skipped below rather than bound. Without clearing, a reused statement
        // would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so values it sets on the entity are the ones saved.
        entity.onBeforeSave();
 
        // Bind indexes are the property ordinal plus one because SQLite parameters start at 1. A
        // null id stays NULL so that SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindLong(3, displayName);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(4, name2);
        }
 
        Integer displayName2 = entity.getDisplayName2();
        if (displayName2 != null) {
            stmt.bindLong(5, displayName2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            // Booleans are written as 1 for true and 0 for false, and readEntity reads them back
            // with a non-zero test.
            stmt.bindLong(7, isLocked ? 1L: 0L);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(8, textColor);
        }
 
        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(9, backgroundColor);
        }
 
        String borderColor = entity.getBorderColor();
        if (borderColor != null) {
            stmt.bindString(10, borderColor);
        }
 
        String borderThickness = entity.getBorderThickness();
        if (borderThickness != null) {
            stmt.bindString(11, borderThickness);
        }
 
        String iconSelect = entity.getIconSelect();
        if (iconSelect != null) {
            stmt.bindString(12, iconSelect);
        }
 
        String backgroundSelectColor = entity.getBackgroundSelectColor();
        if (backgroundSelectColor != null) {
            stmt.bindString(13, backgroundSelectColor);
        }
 
        String textSelectColor = entity.getTextSelectColor();
        if (textSelectColor != null) {
            stmt.bindString(14, textSelectColor);
        }
 
        String borderSelectColor = entity.getBorderSelectColor();
        if (borderSelectColor != null) {
            stmt.bindString(15, borderSelectColor);
        }
 
        Boolean isChild = entity.getIsChild();
        if (isChild != null) {
            stmt.bindLong(16, isChild ? 1L: 0L);
        }
 
        Boolean hasChildren = entity.getHasChildren();
        if (hasChildren != null) {
            stmt.bindLong(17, hasChildren ? 1L: 0L);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(18, idRedirect);
        }
 
        Long idBottomNavigation = entity.getIdBottomNavigation();
        if (idBottomNavigation != null) {
            // The last index, 19, is ordinal 18 plus one and matches the 19 columns in the table.
            stmt.bindLong(19, idBottomNavigation);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BottomNavigationItem entity) {
        // After the base class registers the entity, the session is injected so the entity holds a
        // reference to it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0 because Id has ordinal 0. The offset lets one cursor row
        // carry several entities' columns, as loadCurrentDeep uses it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BottomNavigationItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order. Each NULL column becomes null rather than 0 or
        // false, so an unset value survives a save and reload.
        BottomNavigationItem entity = new BottomNavigationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name2
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // displayName2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLocked
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // textColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // backgroundColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // borderColor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // borderThickness
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iconSelect
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backgroundSelectColor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // textSelectColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // borderSelectColor
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isChild
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // hasChildren
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // idRedirect
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // idBottomNavigation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BottomNavigationItem entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayName2(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true: for example, 1 or 2 gives true and 0 gives
        // false.
        entity.setIsLocked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTextColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBackgroundColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBorderColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBorderThickness(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIconSelect(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackgroundSelectColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTextSelectColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBorderSelectColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsChild(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setHasChildren(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIdRedirect(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIdBottomNavigation(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BottomNavigationItem entity, long rowId) {
        // After insert, the rowid that SQLite assigned becomes the entity's id, because _id
        // aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BottomNavigationItem entity) {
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
        // Returning true tells the base class that instances of this entity can be updated in
        // place.
        return true;
    }
    
    /** Internal query to resolve the "bottomNavigationItemList" to-many relationship of BottomNavigation. */
    @JsonIgnore
    private Query<BottomNavigationItem> bottomNavigation_BottomNavigationItemListQuery;

    /** Internal query to resolve the "bottomNavigationItemList" to-many relationship of BottomNavigation. */
    public synchronized List<BottomNavigationItem> _queryBottomNavigation_BottomNavigationItemList(Long idBottomNavigation) {
        // The query is built once and binds the first id it receives as parameter 0. Later calls
        // take a per-thread instance with forCurrentThread and replace that single parameter, and
        // synchronized keeps two threads from building the field at once.
        if (bottomNavigation_BottomNavigationItemListQuery == null) {
            QueryBuilder<BottomNavigationItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdBottomNavigation.eq(idBottomNavigation));
            bottomNavigation_BottomNavigationItemListQuery = queryBuilder.build();
        } else {
            (bottomNavigation_BottomNavigationItemListQuery = bottomNavigation_BottomNavigationItemListQuery.forCurrentThread()).setParameter(0, idBottomNavigation);
        }
        // Returns every item whose ID_BOTTOM_NAVIGATION equals the given id, or an empty list if
        // none match.
        return bottomNavigation_BottomNavigationItemListQuery.list();
    }

    /** Builds the SELECT joining the bottom navigation and redirect tables. */
    protected String getSelectDeep() {
        // Columns are appended in the order T, T0, T1. loadCurrentDeep relies on this order when
        // it moves its offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBottomNavigationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRedirectDao().getAllColumns());
            builder.append(" FROM BOTTOM_NAVIGATION_ITEM T");
    
            // LEFT JOIN keeps items that have no matching bottom navigation or redirect row. For
            // those items, the joined columns come back NULL.
            builder.append(" LEFT JOIN BOTTOM_NAVIGATION T0 ON T.'ID_BOTTOM_NAVIGATION'=T0.'_id'");
            builder.append(" LEFT JOIN REDIRECT T1 ON T.'ID_REDIRECT'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BottomNavigationItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The item is read from offset 0. For example, with 19 item columns the bottom navigation
        // starts at offset 19, and the redirect starts at 19 plus the bottom navigation column
        // count.
        BottomNavigationItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
 
        entity.setBottomNavigation(loadCurrentOther(daoSession.getBottomNavigationDao(), cursor, offset));
        offset += daoSession.getBottomNavigationDao().getAllColumns().length;
 
        entity.setRedirect(loadCurrentOther(daoSession.getRedirectDao(), cursor, offset));
 
        return entity;    
    }
    
    public BottomNavigationItem loadDeep(Long key) {
        // A single-column primary key is required because only one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a comparison of T's primary-key column with a ? placeholder, which keyArray
        // fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes its arguments only as strings, so the Long key is passed as its decimal
        // text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null and more than one row throws. The single row is loaded with
            // lock true because no identity-scope lock is held here.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BottomNavigationItem objects. */
    public List<BottomNavigationItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count so the list does not grow while filling.
        List<BottomNavigationItem> list = new ArrayList<BottomNavigationItem>(count);
        
        // An empty cursor returns an empty list without ever touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once for the whole loop and reserves room for all rows. Each row is then
                // loaded with lock false, and the finally block unlocks even if a row fails to
                // load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * loadAllDeepFromCursor leaves its cursor open, while this wrapper always closes it, even when
     * reading throws.
     */
    protected List<BottomNavigationItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BottomNavigationItem> queryDeep(String where, String... selectionArg) {
        // The clause is appended directly after the trailing space of the joined SELECT. It should
        // begin with a keyword such as WHERE and can refer to aliases T, T0 and T1, for example
        // queryDeep("WHERE T.IS_CHILD=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
