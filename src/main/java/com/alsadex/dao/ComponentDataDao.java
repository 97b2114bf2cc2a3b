/*
 * Maps ComponentData objects to rows of the 17-column COMPONENT_DATA SQLite table through
 * greenDAO's AbstractDao. The ordinals in Properties fix one column order, and createTable,
 * bindValues (1-based positions) and both readEntity overloads (offset-based columns) all follow
 * it. Null fields stay SQL NULL, and booleans are stored as 1 or 0. An entity saved without an id
 * receives the generated rowid back through updateKeyAfterInsert. The DAO keeps the session it was
 * built with, hands it to each attached entity, and caches one query that lists rows sharing an
 * ID_COMPONENT value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.ComponentData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COMPONENT_DATA".
*/
public class ComponentDataDao extends AbstractDao<ComponentData, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "COMPONENT_DATA";

    /**
     * Properties of entity ComponentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal is its column position: readEntity reads column offset + ordinal
         * and bindValues binds position ordinal + 1. The true flag marks Id as the primary key,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Transition = new Property(2, Integer.class, "transition", false, "TRANSITION");
        public final static Property Resource = new Property(3, String.class, "resource", false, "RESOURCE");
        /**
         * Boolean properties such as Repeat and OrderAsc live in INTEGER columns holding 1 or 0.
         */
        public final static Property Repeat = new Property(4, Boolean.class, "repeat", false, "REPEAT");
        public final static Property RepeatHeight = new Property(5, Integer.class, "repeatHeight", false, "REPEAT_HEIGHT");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Size = new Property(8, Integer.class, "size", false, "SIZE");
        public final static Property TextCol = new Property(9, String.class, "textCol", false, "TEXT_COL");
        public final static Property ModuleId = new Property(10, String.class, "moduleId", false, "MODULE_ID");
        public final static Property OrderAsc = new Property(11, Boolean.class, "orderAsc", false, "ORDER_ASC");
        public final static Property OrderTp = new Property(12, Integer.class, "orderTp", false, "ORDER_TP");
        public final static Property DisplayDate = new Property(13, Integer.class, "displayDate", false, "DISPLAY_DATE");
        /**
         * IdComponent, IdAgendaDesign and IdRedirect each get an index in createTable. IdComponent
         * is the filter used by _queryComponent_ComponentDataList.
         */
        public final static Property IdComponent = new Property(14, Long.class, "idComponent", false, "ID_COMPONENT");
        public final static Property IdAgendaDesign = new Property(15, Long.class, "idAgendaDesign", false, "ID_AGENDA_DESIGN");
        public final static Property IdRedirect = new Property(16, Long.class, "idRedirect", false, "ID_REDIRECT");
    };

    /**
     * Set only by the two-argument constructor and passed to every entity in attachEntity. With
     * the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryComponent_ComponentDataList. Later calls replace it with
     * the calling thread's instance and rebind parameter 0.
     */
    private Query<ComponentData> component_ComponentDataListQuery;

    public ComponentDataDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and all three indexes, so a repeat call with
        // ifNotExists true succeeds. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'TRANSITION' INTEGER," + // 2: transition
                "'RESOURCE' TEXT," + // 3: resource
                "'REPEAT' INTEGER," + // 4: repeat
                "'REPEAT_HEIGHT' INTEGER," + // 5: repeatHeight
                "'TYPE' INTEGER," + // 6: type
                "'TEXT' TEXT," + // 7: text
                "'SIZE' INTEGER," + // 8: size
                "'TEXT_COL' TEXT," + // 9: textCol
                "'MODULE_ID' TEXT," + // 10: moduleId
                "'ORDER_ASC' INTEGER," + // 11: orderAsc
                "'ORDER_TP' INTEGER," + // 12: orderTp
                "'DISPLAY_DATE' INTEGER," + // 13: displayDate
                "'ID_COMPONENT' INTEGER," + // 14: idComponent
                "'ID_AGENDA_DESIGN' INTEGER," + // 15: idAgendaDesign
                "'ID_REDIRECT' INTEGER);"); // 16: idRedirect
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_DATA_ID_COMPONENT ON COMPONENT_DATA" +
                " (ID_COMPONENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_DATA_ID_AGENDA_DESIGN ON COMPONENT_DATA" +
                " (ID_AGENDA_DESIGN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMPONENT_DATA_ID_REDIRECT ON COMPONENT_DATA" +
                " (ID_REDIRECT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes together with the table, so the three indexes need no
        // DROP INDEX.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentData entity) {
        // The statement is reused from one entity to the next. Clearing it first makes every null
        // field of this entity bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The hook runs before any getter is read, so whatever it changes in the fields is what
        // gets bound.
        entity.onBeforeSave();
 
        // A null id is left unbound. On insert SQLite then gives this INTEGER PRIMARY KEY a fresh
        // rowid, which updateKeyAfterInsert copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer transition = entity.getTransition();
        if (transition != null) {
            stmt.bindLong(3, transition);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(4, resource);
        }
 
        Boolean repeat = entity.getRepeat();
        if (repeat != null) {
            // For example, repeat true binds 1 at position 5. readEntity reads it back from column
            // offset + 4, and getShort returns 1, and 1 != 0 gives true.
            stmt.bindLong(5, repeat ? 1l: 0l);
        }
 
        Integer repeatHeight = entity.getRepeatHeight();
        if (repeatHeight != null) {
            stmt.bindLong(6, repeatHeight);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(9, size);
        }
 
        String textCol = entity.getTextCol();
        if (textCol != null) {
            stmt.bindString(10, textCol);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(11, moduleId);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            stmt.bindLong(12, orderAsc ? 1l: 0l);
        }
 
        Integer orderTp = entity.getOrderTp();
        if (orderTp != null) {
            stmt.bindLong(13, orderTp);
        }
 
        Integer displayDate = entity.getDisplayDate();
        if (displayDate != null) {
            stmt.bindLong(14, displayDate);
        }
 
        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            stmt.bindLong(15, idComponent);
        }
 
        Long idAgendaDesign = entity.getIdAgendaDesign();
        if (idAgendaDesign != null) {
            stmt.bindLong(16, idAgendaDesign);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(17, idRedirect);
        }
    }

    @Override
    protected void attachEntity(ComponentData entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity and gives it this DAO's session, which is
        // null when no session was passed to the constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 (_id) is read. The offset is above 0 when this table's columns
        // start later in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComponentData readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order 0 to 16. With offset 3, for example, time
        // comes from cursor column 4 and idRedirect from column 19.
        ComponentData entity = new ComponentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // transition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resource
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // repeat
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // repeatHeight
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // textCol
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // moduleId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // orderAsc
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // orderTp
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // displayDate
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // idComponent
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // idAgendaDesign
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // idRedirect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentData entity, int offset) {
        // Every field is overwritten, and a NULL column sets that field to null instead of leaving
        // the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTransition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setResource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRepeat(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setRepeatHeight(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTextCol(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModuleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrderAsc(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setOrderTp(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDisplayDate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIdComponent(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIdAgendaDesign(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIdRedirect(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComponentData entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the insert's rowid is the key itself. For
        // example, rowId 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComponentData entity) {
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
        // Returning true fits this entity's setters, which updateKeyAfterInsert and the in-place
        // readEntity both call.
        return true;
    }
    
    /** Internal query to resolve the "componentDataList" to-many relationship of Component. */
    public synchronized List<ComponentData> _queryComponent_ComponentDataList(Long idComponent) {
        // On the first call the query is built with idComponent as its only parameter, index 0.
        if (component_ComponentDataListQuery == null) {
            QueryBuilder<ComponentData> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdComponent.eq(idComponent));
            component_ComponentDataListQuery = queryBuilder.build();
        } else {
            (component_ComponentDataListQuery = component_ComponentDataListQuery.forCurrentThread()).setParameter(0, idComponent);
        }
        // Returns every row whose ID_COMPONENT equals idComponent. The method is synchronized so
        // that two threads never build or swap the cached query at the same moment.
        return component_ComponentDataListQuery.list();
    }

}
