/*
 * Maps Component entities to rows of the COMPONENT table for the greenDAO base class, and also
 * serves the query that loads all components belonging to one container. bindValues fills prepared
 * statements, the readEntity forms and readKey rebuild entities from cursor rows, and
 * updateKeyAfterInsert writes the row id SQLite generated back into the entity. Four link columns
 * (container, redirect, header and footer ids) are indexed, but only the container link has a
 * query method here. Besides the session, the cached container query is the only mutable state,
 * and its method is synchronized so calls do not interleave on it.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Component;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COMPONENT".
*/
public class ComponentDao extends AbstractDao<Component, Long> {

    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key maps to "_id", declared INTEGER PRIMARY KEY, which SQLite treats as the row id
         * and fills in when an insert leaves it NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Margin = new Property(1, String.class, "margin", false, "MARGIN");
        public final static Property Width = new Property(2, String.class, "width", false, "WIDTH");
        public final static Property Border = new Property(3, String.class, "border", false, "BORDER");
        public final static Property Border_color = new Property(4, String.class, "border_color", false, "BORDER_COLOR");
        /**
         * An Integer with ordinal 5: stored via bindLong at index 6 and read with getInt from
         * offset + 5.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Rotation = new Property(6, Integer.class, "rotation", false, "ROTATION");
        public final static Property Data_display = new Property(7, Integer.class, "data_display", false, "DATA_DISPLAY");
        /**
         * The column filtered by _queryContainer_ComponentList; ordinal 8, so it binds at index 9.
         */
        public final static Property IdContainer = new Property(8, Long.class, "idContainer", false, "ID_CONTAINER");
        public final static Property IdRedirect = new Property(9, Long.class, "idRedirect", false, "ID_REDIRECT");
        public final static Property IdComponentHeader = new Property(10, Long.class, "idComponentHeader", false, "ID_COMPONENT_HEADER");
        /**
         * This is the last column at ordinal 11. A new property would take ordinal 12 and must
         * also be appended to CREATE TABLE, bindValues and both readers.
         */
        public final static Property IdComponentFooter = new Property(11, Long.class, "idComponentFooter", false, "ID_COMPONENT_FOOTER");
    };

    /**
     * Handed to each entity in attachEntity; it is null when the one-argument constructor was
     * used.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryContainer_ComponentList and reused afterwards with a new
     * parameter value, so the query is composed only once per DAO.
     */
    private Query<Component> container_ComponentListQuery;

    public ComponentDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix applies to the table and all four indexes, so repeating the call with true
        // leaves an existing schema alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MARGIN' TEXT," + // 1: margin
                "'WIDTH' TEXT," + // 2: width
                "'BORDER' TEXT," + // 3: border
                "'BORDER_COLOR' TEXT," + // 4: border_color
                "'TYPE' INTEGER," + // 5: type
                "'ROTATION' INTEGER," + // 6: rotation
                "'DATA_DISPLAY' INTEGER," + // 7: data_display
                "'ID_CONTAINER' INTEGER," + // 8: idContainer
                "'ID_REDIRECT' INTEGER," + // 9: idRedirect
                "'ID_COMPONENT_HEADER' INTEGER," + // 10: idComponentHeader
                "'ID_COMPONENT_FOOTER' INTEGER);"); // 11: idComponentFooter
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_ID_CONTAINER ON COMPONENT" +
                " (ID_CONTAINER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_ID_REDIRECT ON COMPONENT" +
                " (ID_REDIRECT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_ID_COMPONENT_HEADER ON COMPONENT" +
                " (ID_COMPONENT_HEADER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_ID_COMPONENT_FOOTER ON COMPONENT" +
                " (ID_COMPONENT_FOOTER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the four indexes along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Component entity) {
        // Clearing the reused statement makes each null field skipped below bind as NULL rather
        // than the previous component's value.
        stmt.clearBindings();
        // Runs before any getter, so what it sets on the entity is what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks a new row id; updateKeyAfterInsert then
        // copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(2, margin);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(3, width);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(4, border);
        }
 
        String border_color = entity.getBorder_color();
        if (border_color != null) {
            stmt.bindString(5, border_color);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Integer rotation = entity.getRotation();
        if (rotation != null) {
            stmt.bindLong(7, rotation);
        }
 
        Integer data_display = entity.getData_display();
        if (data_display != null) {
            stmt.bindLong(8, data_display);
        }
 
        Long idContainer = entity.getIdContainer();
        if (idContainer != null) {
            stmt.bindLong(9, idContainer);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(10, idRedirect);
        }
 
        Long idComponentHeader = entity.getIdComponentHeader();
        if (idComponentHeader != null) {
            stmt.bindLong(11, idComponentHeader);
        }
 
        Long idComponentFooter = entity.getIdComponentFooter();
        if (idComponentFooter != null) {
            stmt.bindLong(12, idComponentFooter);
        }
    }

    /**
     * After the base class attaches a component it loaded or inserted, the component receives this
     * DAO's session.
     */
    @Override
    protected void attachEntity(Component entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0 and is read from the first column of this entity's block,
        // which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Component readEntity(Cursor cursor, int offset) {
        // Column k of the block holds the property with ordinal k. Every column is checked with
        // isNull, because getInt and getLong return primitives and could not produce null.
        Component entity = new Component( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // margin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // width
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // border
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // border_color
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // rotation
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // data_display
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // idContainer
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idRedirect
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // idComponentHeader
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // idComponentFooter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        // Refreshes an existing instance with the same column order as the constructor-based
        // reader; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMargin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBorder(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBorder_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRotation(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setData_display(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIdContainer(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIdRedirect(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdComponentHeader(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdComponentFooter(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Component entity, long rowId) {
        // For this INTEGER PRIMARY KEY table the SQLite row id is the key, so the entity and the
        // returned value match. Example: an insert that gets row id 42 leaves getId() returning
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Component entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "componentList" to-many relationship of Container. */
    public synchronized List<Component> _queryContainer_ComponentList(Long idContainer) {
        // On the first call, builds a query whose single condition compares ID_CONTAINER with
        // idContainer, held as parameter 0, and caches it. On later calls, the else branch takes
        // the cached query's instance for the calling thread, stores it back in the field, and
        // sets parameter 0 to the new container id.
        if (container_ComponentListQuery == null) {
            QueryBuilder<Component> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdContainer.eq(idContainer));
            container_ComponentListQuery = queryBuilder.build();
        } else {
            (container_ComponentListQuery = container_ComponentListQuery.forCurrentThread()).setParameter(0, idContainer);
        }
        // Returns every component whose ID_CONTAINER matches. Example: a call for container 5 and
        // then one for container 7 reuse the same query, and the second call returns only
        // container 7's components.
        return container_ComponentListQuery.list();
    }

}
