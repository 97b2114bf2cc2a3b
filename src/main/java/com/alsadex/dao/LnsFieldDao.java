/*
 * Maps LnsField objects to rows of the LNS_FIELD table for greenDAO's AbstractDao, which calls the
 * hooks here. bindValues writes an entity's twelve columns into a compiled statement, readEntity
 * and readKey rebuild objects from a cursor, and updateKeyAfterInsert copies the SQLite-assigned
 * row id back. Each row links an entity id and a field-description id to a set of nullable typed
 * value columns (date, text, text array, integer, double, boolean). The DaoSession given at
 * construction is handed to every entity this DAO attaches. _queryLnsEntity_LnsFieldList loads all
 * rows for one entity id through a query built once and then reused per thread.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_FIELD".
*/
public class LnsFieldDao extends AbstractDao<LnsField, Long> {

    /**
     * Must match the literal table name in createTable and dropTable, which repeat it rather than
     * reading this constant.
     */
    public static final String TABLENAME = "LNS_FIELD";

    /**
     * Properties of entity LnsField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues; "_id" is the primary key
         * and aliases the SQLite rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdFieldDescription = new Property(2, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        /**
         * Held as an INTEGER of epoch milliseconds; see bindValues and readEntity.
         */
        public final static Property DateValue = new Property(3, java.util.Date.class, "dateValue", false, "DATE_VALUE");
        public final static Property StringValue = new Property(4, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property StringArrayValue = new Property(5, String.class, "stringArrayValue", false, "STRING_ARRAY_VALUE");
        public final static Property IntValue = new Property(6, Integer.class, "intValue", false, "INT_VALUE");
        public final static Property DoubleValue = new Property(7, Double.class, "doubleValue", false, "DOUBLE_VALUE");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property BooleanValue = new Property(8, Boolean.class, "booleanValue", false, "BOOLEAN_VALUE");
        public final static Property DupValue = new Property(9, String.class, "dupValue", false, "DUP_VALUE");
        public final static Property DupCatValue = new Property(10, String.class, "dupCatValue", false, "DUP_CAT_VALUE");
        public final static Property SectionName = new Property(11, String.class, "sectionName", false, "SECTION_NAME");
    };

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;

    /**
     * Cached query for _queryLnsEntity_LnsFieldList; null until the first call builds it.
     */
    private Query<LnsField> lnsEntity_LnsFieldListQuery;

    public LnsFieldDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the CREATE TABLE and the CREATE UNIQUE INDEX, so with
        // ifNotExists true the whole method can run on a database that already has both.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without NOT NULL, so an insert that leaves it unbound gets
        // a fresh rowid from SQLite; the unique index rejects a second row with the same non-null
        // entity id and field-description id pair, while SQLite lets rows with a NULL in either
        // column coexist.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_FIELD_DESCRIPTION' TEXT," + // 2: idFieldDescription
                "'DATE_VALUE' INTEGER," + // 3: dateValue
                "'STRING_VALUE' TEXT," + // 4: stringValue
                "'STRING_ARRAY_VALUE' TEXT," + // 5: stringArrayValue
                "'INT_VALUE' INTEGER," + // 6: intValue
                "'DOUBLE_VALUE' REAL," + // 7: doubleValue
                "'BOOLEAN_VALUE' INTEGER," + // 8: booleanValue
                "'DUP_VALUE' TEXT," + // 9: dupValue
                "'DUP_CAT_VALUE' TEXT," + // 10: dupCatValue
                "'SECTION_NAME' TEXT);"); // 11: sectionName
        // one value per field of an entity: the parser's insertOrReplace of a value replaces the blank it made first
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LNS_FIELD_ID_ENTITY_ID_FIELD_DESCRIPTION ON LNS_FIELD" +
                " (ID_ENTITY,ID_FIELD_DESCRIPTION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite drops its indexes, the unique one included, together
        // with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsField entity) {
        // The base class may reuse the compiled statement; clearing first makes every field
        // skipped below for being null bind as SQL NULL instead of keeping a previous entity's
        // value.
        stmt.clearBindings();
        // Called before any getter is read, so whatever this hook changes on the entity is what
        // gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the rowid on insert; updateKeyAfterInsert
        // then writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(3, idFieldDescription);
        }
 
        java.util.Date dateValue = entity.getDateValue();
        if (dateValue != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long, so a Date whose getTime() is 1500 round-trips as 1500.
            stmt.bindLong(4, dateValue.getTime());
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }
 
        String stringArrayValue = entity.getStringArrayValue();
        if (stringArrayValue != null) {
            stmt.bindString(6, stringArrayValue);
        }
 
        Integer intValue = entity.getIntValue();
        if (intValue != null) {
            stmt.bindLong(7, intValue);
        }
 
        Double doubleValue = entity.getDoubleValue();
        if (doubleValue != null) {
            stmt.bindDouble(8, doubleValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            // true is written as 1 and false as 0; readEntity treats any non-zero value as true.
            stmt.bindLong(9, booleanValue ? 1l: 0l);
        }
 
        String dupValue = entity.getDupValue();
        if (dupValue != null) {
            stmt.bindString(10, dupValue);
        }
 
        String dupCatValue = entity.getDupCatValue();
        if (dupCatValue != null) {
            stmt.bindString(11, dupCatValue);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(12, sectionName);
        }
    }

    @Override
    protected void attachEntity(LnsField entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsField readEntity(Cursor cursor, int offset) {
        // Arguments follow the LnsField constructor's parameter order, not the column order, so
        // the offsets jump (0, 3, 7, 9, 1, ...). A new column must go in at the constructor's
        // position with its own ordinal as the offset. Each value is null when its column is NULL.
        LnsField entity = new LnsField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateValue
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // doubleValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dupValue
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idFieldDescription
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // intValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sectionName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stringArrayValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stringValue
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // booleanValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // dupCatValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsField entity, int offset) {
        // Uses the same column-to-field mapping as the constructor form, but fills an existing
        // instance; every setter runs, so a NULL column clears a previously set field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateValue(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDoubleValue(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDupValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdFieldDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntValue(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSectionName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStringArrayValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStringValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBooleanValue(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDupCatValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsField entity, long rowId) {
        // rowId is the value SQLite assigned or kept for "_id"; storing it on the entity lets a
        // later update or delete address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsField entity) {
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
        return true;
    }
    
    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsEntity. */
    public synchronized List<LnsField> _queryLnsEntity_LnsFieldList(String idEntity) {
        // The first call builds the query with idEntity as its only parameter. Later calls take
        // the calling thread's copy from forCurrentThread, store it in the field, and rebind
        // parameter 0, so the same SQL is reused. The method is synchronized because both branches
        // replace the shared field.
        if (lnsEntity_LnsFieldListQuery == null) {
            QueryBuilder<LnsField> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEntity.eq(idEntity));
            lnsEntity_LnsFieldListQuery = queryBuilder.build();
        } else {
            (lnsEntity_LnsFieldListQuery = lnsEntity_LnsFieldListQuery.forCurrentThread()).setParameter(0, idEntity);
        }
        // No ordering is set, so rows come back in SQLite's order; an entity id with no rows gives
        // an empty list.
        return lnsEntity_LnsFieldListQuery.list();
    }

}
