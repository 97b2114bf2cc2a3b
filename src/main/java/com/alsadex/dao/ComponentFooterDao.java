/*
 * Maps ComponentFooter objects to the 7-column COMPONENT_FOOTER table with greenDAO's AbstractDao.
 * This is the same column layout COMPONENT_HEADER uses. Property ordinals decide the column order
 * shared by createTable, bindValues and readEntity. A null field is written as SQL NULL and read
 * back as null, and a missing id is filled from the rowid after insert. The session given to the
 * two-argument constructor is handed to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.ComponentFooter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPONENT_FOOTER".
*/
public class ComponentFooterDao extends AbstractDao<ComponentFooter, Long> {

    /**
     * createTable and dropTable write this name out literally, so changing it means editing those
     * strings as well.
     */
    public static final String TABLENAME = "COMPONENT_FOOTER";

    /**
     * Properties of entity ComponentFooter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 means readKey and readEntity take the key from column offset + 0, and
         * bindValues binds it at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IdComponent and IdRedirect are the two indexed columns.
         */
        public final static Property IdComponent = new Property(1, Long.class, "idComponent", false, "ID_COMPONENT");
        public final static Property Txt = new Property(2, String.class, "txt", false, "TXT");
        public final static Property TxtCol = new Property(3, String.class, "txtCol", false, "TXT_COL");
        public final static Property BgCol = new Property(4, String.class, "bgCol", false, "BG_COL");
        public final static Property Position = new Property(5, Integer.class, "position", false, "POSITION");
        public final static Property IdRedirect = new Property(6, Long.class, "idRedirect", false, "ID_REDIRECT");
    };

    /**
     * Given to entities in attachEntity. It is null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    public ComponentFooterDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentFooterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix also goes on both CREATE INDEX statements, so calling this again with
        // ifNotExists true does not fail on existing indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_FOOTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_COMPONENT' INTEGER," + // 1: idComponent
                "'TXT' TEXT," + // 2: txt
                "'TXT_COL' TEXT," + // 3: txtCol
                "'BG_COL' TEXT," + // 4: bgCol
                "'POSITION' INTEGER," + // 5: position
                "'ID_REDIRECT' INTEGER);"); // 6: idRedirect
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_FOOTER_ID_COMPONENT ON COMPONENT_FOOTER" +
                " (ID_COMPONENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_FOOTER_ID_REDIRECT ON COMPONENT_FOOTER" +
                " (ID_REDIRECT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also drops its two indexes in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_FOOTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentFooter entity) {
        // Clearing first stops values bound for an earlier entity from surviving where this
        // entity's field is null.
        stmt.clearBindings();
        // Called before any getter so that changes it makes to the fields are what reach the
        // statement.
        entity.onBeforeSave();
 
        // If id is null, nothing is bound at position 1, so an insert lets SQLite choose the rowid
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            stmt.bindLong(2, idComponent);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(3, txt);
        }
 
        String txtCol = entity.getTxtCol();
        if (txtCol != null) {
            stmt.bindString(4, txtCol);
        }
 
        String bgCol = entity.getBgCol();
        if (bgCol != null) {
            stmt.bindString(5, bgCol);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // Positions are ordinal + 1: position (ordinal 5) binds at 6.
            stmt.bindLong(6, position);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(7, idRedirect);
        }
    }

    @Override
    protected void attachEntity(ComponentFooter entity) {
        super.attachEntity(entity);
        // Passes the DAO's session to the newly attached entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at the given offset, giving null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComponentFooter readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 2, for example, txt is read from column 4.
        ComponentFooter entity = new ComponentFooter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idComponent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // txt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // txtCol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgCol
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // position
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // idRedirect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentFooter entity, int offset) {
        // Overwrites all seven fields of an existing instance, setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdComponent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTxt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxtCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdRedirect(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComponentFooter entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the insert's rowid becomes the entity's id and is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComponentFooter entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // The setters that updateKeyAfterInsert and the in-place readEntity use are present, so
        // this returns true.
        return true;
    }
    
}
