/*
 * Maps BottomNavigation entities to rows of the BOTTOM_NAVIGATION table for the greenDAO base
 * class, which calls the methods here. bindValues fills a prepared insert or update statement from
 * an entity. The two readEntity forms and readKey turn a cursor row back into an entity or its
 * key, and updateKeyAfterInsert writes the row id SQLite generated back into the entity. Every
 * method relies on one column order: a column's Property ordinal, its place in CREATE TABLE, its
 * cursor offset and its bind index minus one must agree, so a new column has to be added at the
 * same position in each.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.BottomNavigation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_NAVIGATION".
*/
public class BottomNavigationDao extends AbstractDao<BottomNavigation, Long> {

    /**
     * This is the same name written into the SQL strings below, so changing one without the others
     * leaves them naming different tables.
     */
    public static final String TABLENAME = "BOTTOM_NAVIGATION";

    /**
     * Properties of entity BottomNavigation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The key maps to "_id", declared INTEGER PRIMARY KEY, which SQLite treats as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means cursor column offset + 1 and bind index 2. The ID_EVENT column gets an
         * index in createTable.
         */
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property CollapserBgColor = new Property(2, String.class, "CollapserBgColor", false, "COLLAPSER_BG_COLOR");
        public final static Property CollapserIconColor = new Property(3, String.class, "CollapserIconColor", false, "COLLAPSER_ICON_COLOR");
        public final static Property BottomNavigationBgColor = new Property(4, String.class, "BottomNavigationBgColor", false, "BOTTOM_NAVIGATION_BG_COLOR");
        public final static Property BottomNavigationHeaderBgColor = new Property(5, String.class, "BottomNavigationHeaderBgColor", false, "BOTTOM_NAVIGATION_HEADER_BG_COLOR");
        public final static Property BottomNavigationHeaderTxtColor = new Property(6, String.class, "BottomNavigationHeaderTxtColor", false, "BOTTOM_NAVIGATION_HEADER_TXT_COLOR");
    };

    /**
     * Kept only to hand to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public BottomNavigationDao(DaoConfig config) {
        super(config);
    }
    
    public BottomNavigationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the index statement too, so a call with true on an existing
        // schema does nothing. With false, a second call is rejected because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'COLLAPSER_BG_COLOR' TEXT," + // 2: CollapserBgColor
                "'COLLAPSER_ICON_COLOR' TEXT," + // 3: CollapserIconColor
                "'BOTTOM_NAVIGATION_BG_COLOR' TEXT," + // 4: BottomNavigationBgColor
                "'BOTTOM_NAVIGATION_HEADER_BG_COLOR' TEXT," + // 5: BottomNavigationHeaderBgColor
                "'BOTTOM_NAVIGATION_HEADER_TXT_COLOR' TEXT);"); // 6: BottomNavigationHeaderTxtColor
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_ID_EVENT ON BOTTOM_NAVIGATION" +
                " (ID_EVENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's index together with the table, so no separate DROP INDEX is
        // issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigation entity) {
        // The compiled statement is reused across entities. Clearing it first makes each column
        // skipped below for a null field bind as SQL NULL, instead of the value left from the
        // previous entity.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes in the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a fresh row id, which
        // updateKeyAfterInsert copies back. Example: in an empty table the first such row gets id
        // 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        String CollapserBgColor = entity.getCollapserBgColor();
        if (CollapserBgColor != null) {
            stmt.bindString(3, CollapserBgColor);
        }
 
        String CollapserIconColor = entity.getCollapserIconColor();
        if (CollapserIconColor != null) {
            stmt.bindString(4, CollapserIconColor);
        }
 
        String BottomNavigationBgColor = entity.getBottomNavigationBgColor();
        if (BottomNavigationBgColor != null) {
            stmt.bindString(5, BottomNavigationBgColor);
        }
 
        String BottomNavigationHeaderBgColor = entity.getBottomNavigationHeaderBgColor();
        if (BottomNavigationHeaderBgColor != null) {
            stmt.bindString(6, BottomNavigationHeaderBgColor);
        }
 
        String BottomNavigationHeaderTxtColor = entity.getBottomNavigationHeaderTxtColor();
        if (BottomNavigationHeaderTxtColor != null) {
            stmt.bindString(7, BottomNavigationHeaderTxtColor);
        }
    }

    /**
     * Runs when the base class attaches an entity it loaded or inserted; after the base work, the
     * entity is given this DAO's session.
     */
    @Override
    protected void attachEntity(BottomNavigation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is property ordinal 0, so it is read from the first column of this entity's
        // block. The offset lets the same readers work when these columns do not start at cursor
        // column 0, as in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BottomNavigation readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity. Each column is checked with isNull first, because getLong and
        // getString would not report a NULL column as a null object.
        BottomNavigation entity = new BottomNavigation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CollapserBgColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CollapserIconColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BottomNavigationBgColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // BottomNavigationHeaderBgColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // BottomNavigationHeaderTxtColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BottomNavigation entity, int offset) {
        // Overwrites an existing instance in place, using the same column order as the
        // constructor-based reader, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCollapserBgColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollapserIconColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBottomNavigationBgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBottomNavigationHeaderBgColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBottomNavigationHeaderTxtColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BottomNavigation entity, long rowId) {
        // rowId is the SQLite row id of the new row, which for this INTEGER PRIMARY KEY table is
        // the key itself, so the entity and the returned key stay equal.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BottomNavigation entity) {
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
        return true;
    }
    
}
