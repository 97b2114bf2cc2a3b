/*
 * Maps LnsFieldDescription objects to rows of LNS_FIELD_DESCRIPTION for greenDAO's AbstractDao.
 * bindValues writes seventeen columns into a statement, readEntity rebuilds objects from a cursor,
 * and the caller-supplied text id serves as the key. Rows carry text attributes, five boolean
 * flags, MAX and MIN integers and a PRIO integer, and point to a module by idModule and to a
 * section by idSection, both indexed. attachEntity gives each loaded entity the DaoSession from
 * construction. _queryLnsSection_LnsFieldDescriptionList returns one section's rows ordered by
 * PRIO through a query built once and then rebound per thread.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsFieldDescription;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_FIELD_DESCRIPTION".
*/
public class LnsFieldDescriptionDao extends AbstractDao<LnsFieldDescription, String> {

    /**
     * Repeated as a literal in createTable and dropTable rather than read from this constant, so
     * all three must change together.
     */
    public static final String TABLENAME = "LNS_FIELD_DESCRIPTION";

    /**
     * Properties of entity LnsFieldDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the text primary key "ID", so the key is not a rowid alias and must be set
         * by the caller; each ordinal is the cursor offset in readEntity and one less than the
         * bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DisplayType = new Property(1, String.class, "displayType", false, "DISPLAY_TYPE");
        /**
         * Boolean columns are stored as INTEGER 1 or 0, and read back with any non-zero value as
         * true.
         */
        public final static Property Editable = new Property(2, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Max = new Property(4, Integer.class, "max", false, "MAX");
        public final static Property Min = new Property(5, Integer.class, "min", false, "MIN");
        public final static Property TargetModule = new Property(6, String.class, "targetModule", false, "TARGET_MODULE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Breadcrumbs = new Property(8, Boolean.class, "breadcrumbs", false, "BREADCRUMBS");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        /**
         * Sort key for the section query, which orders by this column ascending.
         */
        public final static Property Prio = new Property(11, Integer.class, "prio", false, "PRIO");
        public final static Property Required = new Property(12, Boolean.class, "required", false, "REQUIRED");
        public final static Property Searchable = new Property(13, Boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property Target = new Property(14, String.class, "target", false, "TARGET");
        public final static Property IdModule = new Property(15, String.class, "idModule", false, "ID_MODULE");
        /**
         * Integer link to a section; it is indexed and used as the filter of
         * _queryLnsSection_LnsFieldDescriptionList.
         */
        public final static Property IdSection = new Property(16, Long.class, "idSection", false, "ID_SECTION");
    };

    /**
     * Null when built with the single-argument constructor; attachEntity then passes null to each
     * entity.
     */
    private DaoSession daoSession;

    /**
     * Cached section query, created on the first call of _queryLnsSection_LnsFieldDescriptionList.
     */
    private Query<LnsFieldDescription> lnsSection_LnsFieldDescriptionListQuery;

    public LnsFieldDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Applied to the table and to both indexes, so with ifNotExists true an existing schema is
        // left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "ID" is TEXT PRIMARY KEY NOT NULL; an insert whose id is null leaves parameter 1
        // unbound, and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD_DESCRIPTION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY_TYPE' TEXT," + // 1: displayType
                "'EDITABLE' INTEGER," + // 2: editable
                "'HIDDEN' INTEGER," + // 3: hidden
                "'MAX' INTEGER," + // 4: max
                "'MIN' INTEGER," + // 5: min
                "'TARGET_MODULE' TEXT," + // 6: targetModule
                "'TYPE' TEXT," + // 7: type
                "'BREADCRUMBS' INTEGER," + // 8: breadcrumbs
                "'ICON' TEXT," + // 9: icon
                "'NAME' TEXT," + // 10: name
                "'PRIO' INTEGER," + // 11: prio
                "'REQUIRED' INTEGER," + // 12: required
                "'SEARCHABLE' INTEGER," + // 13: searchable
                "'TARGET' TEXT," + // 14: target
                "'ID_MODULE' TEXT," + // 15: idModule
                "'ID_SECTION' INTEGER);"); // 16: idSection
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_FIELD_DESCRIPTION_ID_MODULE ON LNS_FIELD_DESCRIPTION" +
                " (ID_MODULE);");
        // Lets the section query find rows by ID_SECTION without scanning the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_FIELD_DESCRIPTION_ID_SECTION ON LNS_FIELD_DESCRIPTION" +
                " (ID_SECTION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Both indexes go with the table, since SQLite drops a table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD_DESCRIPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsFieldDescription entity) {
        // Clears values left from earlier use of the statement, so each null field skipped below
        // is written as SQL NULL.
        stmt.clearBindings();
        // Runs before the getters, so its changes to the entity are what get written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // The key is bound like any other column; with no rowid fallback, it must be non-null for
        // an insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(2, displayType);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            // Example: editable true binds 1 at index 3; null binds nothing and stays NULL after
            // clearBindings.
            stmt.bindLong(3, editable ? 1l: 0l);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(4, hidden ? 1l: 0l);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            // Integer values widen to long for binding; readEntity narrows them back with getInt.
            stmt.bindLong(5, max);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(6, min);
        }
 
        String targetModule = entity.getTargetModule();
        if (targetModule != null) {
            stmt.bindString(7, targetModule);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Boolean breadcrumbs = entity.getBreadcrumbs();
        if (breadcrumbs != null) {
            stmt.bindLong(9, breadcrumbs ? 1l: 0l);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(12, prio);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(13, required ? 1l: 0l);
        }
 
        Boolean searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindLong(14, searchable ? 1l: 0l);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(15, target);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(16, idModule);
        }
 
        Long idSection = entity.getIdSection();
        if (idSection != null) {
            // The last index, 17, matches ordinal 16 of IdSection; the bind index is always the
            // ordinal plus one.
            stmt.bindLong(17, idSection);
        }
    }

    @Override
    protected void attachEntity(LnsFieldDescription entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset + 0; offset is where this entity's columns start in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsFieldDescription readEntity(Cursor cursor, int offset) {
        // Arguments run in column order here, offsets 0 through 16, so each argument position
        // lines up with the Properties ordinals.
        LnsFieldDescription entity = new LnsFieldDescription( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayType
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // editable
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hidden
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // max
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // min
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetModule
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // breadcrumbs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // prio
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // required
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // searchable
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // target
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // idModule
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // idSection
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsFieldDescription entity, int offset) {
        // Refills an existing instance field by field; a NULL column sets the field to null rather
        // than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplayType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEditable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMax(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMin(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTargetModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBreadcrumbs(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPrio(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRequired(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSearchable(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTarget(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIdModule(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIdSection(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsFieldDescription entity, long rowId) {
        // The key is the entity's own text id, so rowId is ignored and the entity is left
        // unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsFieldDescription entity) {
        // A null entity yields a null key.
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
    
    /** Internal query to resolve the "lnsFieldDescriptionList" to-many relationship of LnsSection. */
    public synchronized List<LnsFieldDescription> _queryLnsSection_LnsFieldDescriptionList(Long idSection) {
        // On the first call, the query is built with idSection as parameter 0 and PRIO in
        // ascending order. On later calls, forCurrentThread gives the calling thread's copy, which
        // replaces the field before parameter 0 is rebound. synchronized keeps two callers from
        // replacing the field at once.
        if (lnsSection_LnsFieldDescriptionListQuery == null) {
            QueryBuilder<LnsFieldDescription> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdSection.eq(idSection));
            // Raw SQL ordering; SQLite sorts NULL before any number in ascending order, so rows
            // without PRIO come first, followed by, for example, PRIO 1, 2, then 10.
            queryBuilder.orderRaw("PRIO ASC");
            lnsSection_LnsFieldDescriptionListQuery = queryBuilder.build();
        } else {
            (lnsSection_LnsFieldDescriptionListQuery = lnsSection_LnsFieldDescriptionListQuery.forCurrentThread()).setParameter(0, idSection);
        }
        // A section with no rows gives an empty list.
        return lnsSection_LnsFieldDescriptionListQuery.list();
    }

}
