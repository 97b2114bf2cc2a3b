/*
 * Maps TopBarItem objects to rows of the TOP_BAR_ITEM table through greenDAO's AbstractDao, using
 * a Long key held in the SQLite rowid column. The static createTable and dropTable methods set up
 * and remove the schema. The base class then calls bindValues to write an entity into a prepared
 * statement, and readKey or readEntity to turn cursor rows back into objects. Every method relies
 * on one column order, given by the ordinals in Properties, so field i is bound at index i+1 and
 * read at offset+i. _queryTopBar_TopBarItemList loads the items whose ID_TOP_BAR equals a given
 * value and keeps its compiled query for later calls.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TopBarItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TOP_BAR_ITEM".
 */
public class TopBarItemDao extends AbstractDao<TopBarItem, Long> {

    public static final String TABLENAME = "TOP_BAR_ITEM";

    /**
     * Properties of entity TopBarItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is named _id and declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid
         * and assigns it itself when an insert binds no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bg = new Property(1, String.class, "bg", false, "BG");
        public final static Property BgSel = new Property(2, String.class, "bgSel", false, "BG_SEL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property SelIcon = new Property(4, String.class, "selIcon", false, "SEL_ICON");
        public final static Property Tp = new Property(5, Integer.class, "tp", false, "TP");
        public final static Property Fg = new Property(6, String.class, "fg", false, "FG");
        public final static Property IdRedirect = new Property(7, Long.class, "idRedirect", false, "ID_REDIRECT");
        public final static Property IdTopBar = new Property(8, Long.class, "idTopBar", false, "ID_TOP_BAR");
    }

    /**
     * Session passed to the two-argument constructor and handed to each attached entity; it stays
     * null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Compiled relationship query, null until the first call of _queryTopBar_TopBarItemList and
     * reused with a new parameter afterwards.
     */
    @JsonIgnore
    private Query<TopBarItem> topBar_TopBarItemListQuery;

    public TopBarItemDao(DaoConfig config) {
        super(config);
    }
    
    public TopBarItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also goes on the index statement, so calling with true on an existing
        // schema leaves both the table and the index in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOP_BAR_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BG' TEXT," + // 1: bg
                "'BG_SEL' TEXT," + // 2: bgSel
                "'ICON' TEXT," + // 3: icon
                "'SEL_ICON' TEXT," + // 4: selIcon
                "'TP' INTEGER," + // 5: tp
                "'FG' TEXT," + // 6: fg
                "'ID_REDIRECT' INTEGER," + // 7: idRedirect
                "'ID_TOP_BAR' INTEGER);"); // 8: idTopBar
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TOP_BAR_ITEM_ID_TOP_BAR ON TOP_BAR_ITEM" +
                " (ID_TOP_BAR);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOP_BAR_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopBarItem entity) {
        // The statement is reused across entities, so clearing it first makes every field skipped
        // below bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite pick the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String bg = entity.getBg();
        if (bg != null) {
            stmt.bindString(2, bg);
        }
 
        String bgSel = entity.getBgSel();
        if (bgSel != null) {
            stmt.bindString(3, bgSel);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String selIcon = entity.getSelIcon();
        if (selIcon != null) {
            stmt.bindString(5, selIcon);
        }
 
        Integer tp = entity.getTp();
        if (tp != null) {
            stmt.bindLong(6, tp);
        }
 
        String fg = entity.getFg();
        if (fg != null) {
            stmt.bindString(7, fg);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(8, idRedirect);
        }
 
        Long idTopBar = entity.getIdTopBar();
        if (idTopBar != null) {
            stmt.bindLong(9, idTopBar);
        }
    }

    @Override
    protected void attachEntity(TopBarItem entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives it the session held here,
        // which is null if this DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 3, the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopBarItem readEntity(Cursor cursor, int offset) {
        // Builds a new object from the constructor arguments in column order. Each isNull check
        // turns a NULL column into a null field rather than the 0 that getLong or getInt would
        // return.
        TopBarItem entity = new TopBarItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgSel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // selIcon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fg
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // idRedirect
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // idTopBar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopBarItem entity, int offset) {
        // Refills an existing object in place from the same columns, for callers that must keep
        // the instance, such as a reload of a stored entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgSel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdRedirect(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIdTopBar(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopBarItem entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity. An item inserted with a null id
        // that receives rowid 12 then reports getId() as 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopBarItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true marks TopBarItem objects as mutable to the base class, which is what allows
        // updateKeyAfterInsert to set their key.
        return true;
    }
    
    /** Internal query to resolve the "topBarItemList" to-many relationship of TopBar. */
    public synchronized List<TopBarItem> _queryTopBar_TopBarItemList(Long idTopBar) {
        // Synchronized, so only one thread at a time tests or replaces the cached query field.
        if (topBar_TopBarItemListQuery == null) {
            QueryBuilder<TopBarItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdTopBar.eq(idTopBar));
            topBar_TopBarItemListQuery = queryBuilder.build();
        } else {
            (topBar_TopBarItemListQuery = topBar_TopBarItemListQuery.forCurrentThread()).setParameter(0, idTopBar);
        }
        // On later calls, forCurrentThread first supplies a query instance for the calling thread,
        // which is stored back in the field, and setParameter(0) swaps in the new idTopBar. The
        // result is every item with that ID_TOP_BAR, in no set order.
        return topBar_TopBarItemListQuery.list();
    }

}
