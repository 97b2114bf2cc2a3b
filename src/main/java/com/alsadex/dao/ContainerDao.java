/*
 * Maps Container objects to rows of the SQLite table CONTAINER through greenDAO's AbstractDao,
 * using six columns whose order is fixed by the Properties ordinals. Writes go from AbstractDao
 * into bindValues, which fills a compiled statement by 1-based parameter index. Reads go through
 * readKey and the two readEntity methods, which take the same columns starting at a cursor offset.
 * After an insert, updateKeyAfterInsert copies the SQLite row id back into the entity, and
 * attachEntity hands each attached entity the DaoSession kept by this DAO. The static createTable
 * and dropTable are driven from DaoMaster.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Container;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTAINER".
*/
public class ContainerDao extends AbstractDao<Container, Long> {

    /**
     * Must match the table named in createTable and dropTable, since DaoConfig looks up this field
     * by name when DaoMaster registers the DAO.
     */
    public static final String TABLENAME = "CONTAINER";

    /**
     * Properties of entity Container.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; its column _id is declared INTEGER
         * PRIMARY KEY, so it is SQLite's row id. Each ordinal equals the column's position in
         * createTable, its bind index minus one and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Margin = new Property(1, String.class, "margin", false, "MARGIN");
        public final static Property Border = new Property(2, String.class, "border", false, "BORDER");
        public final static Property Border_color = new Property(3, String.class, "border_color", false, "BORDER_COLOR");
        public final static Property ModuleId = new Property(4, String.class, "moduleId", false, "MODULE_ID");
        /**
         * Last column, so a new column would take ordinal 6, bind index 7 and cursor offset + 6 in
         * every method below.
         */
        public final static Property IdBackground = new Property(5, Long.class, "idBackground", false, "ID_BACKGROUND");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public ContainerDao(DaoConfig config) {
        super(config);
    }
    
    public ContainerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: true yields CREATE TABLE IF NOT EXISTS 'CONTAINER' and CREATE INDEX IF NOT
        // EXISTS, so a second call is a no-op. With false, either statement throws SQLiteException
        // if its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTAINER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MARGIN' TEXT," + // 1: margin
                "'BORDER' TEXT," + // 2: border
                "'BORDER_COLOR' TEXT," + // 3: border_color
                "'MODULE_ID' TEXT," + // 4: moduleId
                "'ID_BACKGROUND' INTEGER);"); // 5: idBackground
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTAINER_ID_BACKGROUND ON CONTAINER" +
                " (ID_BACKGROUND);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTAINER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Container entity) {
        // Resets every parameter to NULL, so a null field is stored as NULL instead of keeping a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();
        // Called before any getter is read, so anything it changes on the entity is part of what
        // gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. Inserting NULL into an INTEGER PRIMARY KEY makes
        // SQLite choose a new row id, which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(2, margin);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(3, border);
        }
 
        String border_color = entity.getBorder_color();
        if (border_color != null) {
            stmt.bindString(4, border_color);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(5, moduleId);
        }
 
        Long idBackground = entity.getIdBackground();
        if (idBackground != null) {
            stmt.bindLong(6, idBackground);
        }
    }

    @Override
    protected void attachEntity(Container entity) {
        super.attachEntity(entity);
        // Passes on whatever session this DAO was built with, including null from the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. In a join whose CONTAINER
        // columns start at index 6, the key is read from column 6. The isNull check keeps a NULL
        // key as a null Long instead of whatever getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Container readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5. With offset 6, the fields come from cursor columns
        // 6 through 11, and each NULL column becomes a null field.
        Container entity = new Container( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // margin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // border
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // border_color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // idBackground
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Container entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // form. Every field is overwritten, with null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMargin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBorder(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBorder_color(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdBackground(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Container entity, long rowId) {
        // rowId is the id SQLite gave the new row. Example: an entity inserted with a null id that
        // lands in row 42 afterwards returns 42 from getId and getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Container entity) {
        // A null entity gives null rather than throwing, and so does an entity whose id has not
        // been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao run updates of this table keyed by _id.
        return true;
    }
    
}
