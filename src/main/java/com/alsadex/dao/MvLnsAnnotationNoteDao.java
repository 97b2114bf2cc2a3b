/*
 * Maps MvLnsAnnotationNote objects to rows of MV_LNS_ANNOTATION_NOTE and back for the greenDAO
 * base class, and adds a cached query that lists the notes belonging to one visit id. Columns 0 to
 * 9 keep one order across Properties, createTable, bindValues and both readEntity overloads.
 * STABILO and IS_DELETED hold Booleans as 1, 0 or NULL. Keys are the entity's own String ids.
 * _queryMvLns_Annotations builds its query on the first call and afterwards only swaps the
 * parameter, and the VISIT_ID index serves that filter.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAnnotationNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MV_LNS_ANNOTATION_NOTE".
 */
public class MvLnsAnnotationNoteDao extends AbstractDao<MvLnsAnnotationNote, String> {

    public static final String TABLENAME = "MV_LNS_ANNOTATION_NOTE";

    /**
     * Properties of entity MvLnsAnnotationNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal the column positions and cursor offsets; VisitId is the column that the
         * to-many query filters on.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property OffsetStart = new Property(5, Integer.class, "offsetStart", false, "OFFSET_START");
        public final static Property Length = new Property(6, Integer.class, "length", false, "LENGTH");
        public final static Property Stabilo = new Property(7, Boolean.class, "stabilo", false, "STABILO");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(9, Boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Excluded from Jackson; null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first _queryMvLns_Annotations call and reused afterwards with a new parameter;
     * excluded from Jackson.
     */
    @JsonIgnore
    private Query<MvLnsAnnotationNote> mvLns_AnnotationsQuery;

    public MvLnsAnnotationNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsAnnotationNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the VISIT_ID index, so with ifNotExists true a repeated
        // call skips both the existing table and the existing index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_ANNOTATION_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'FIELD_ID' INTEGER," + // 2: fieldId
                "'NOTE' TEXT," + // 3: note
                "'TEXT' TEXT," + // 4: text
                "'OFFSET_START' INTEGER," + // 5: offsetStart
                "'LENGTH' INTEGER," + // 6: length
                "'STABILO' INTEGER," + // 7: stabilo
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'IS_DELETED' INTEGER);"); // 9: isDeleted
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_LNS_ANNOTATION_NOTE_VISIT_ID ON MV_LNS_ANNOTATION_NOTE" +
                " (VISIT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops its VISIT_ID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_ANNOTATION_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAnnotationNote entity) {
        // Clearing the reused statement keeps the null fields below as NULL rather than the
        // previous entity's values; a null id fails the NOT NULL key.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Integer offsetStart = entity.getOffsetStart();
        if (offsetStart != null) {
            stmt.bindLong(6, offsetStart);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }
 
        Boolean stabilo = entity.getStabilo();
        if (stabilo != null) {
            // true is stored as 1 and false as 0, and the same encoding is used for isDeleted.
            stmt.bindLong(8, stabilo ? 1L: 0L);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(10, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsAnnotationNote entity) {
        super.attachEntity(entity);
        // Passes on the constructor's session, or null if none was given.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAnnotationNote readEntity(Cursor cursor, int offset) {
        // Both Boolean columns read back as nonzero-means-true, so a stored 0 gives false and NULL
        // gives null; the Long and Integer columns likewise come back null for NULL.
        MvLnsAnnotationNote entity = new MvLnsAnnotationNote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // offsetStart
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // stabilo
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAnnotationNote entity, int offset) {
        // Rewrites an existing instance with the same column mapping as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffsetStart(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStabilo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAnnotationNote entity, long rowId) {
        // The caller-supplied id is the key, so rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAnnotationNote entity) {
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
    
    /** Internal query to resolve the "annotations" to-many relationship of MvLns. */
    public synchronized List<MvLnsAnnotationNote> _queryMvLns_Annotations(Long visitId) {
        // Builds and caches the query on the first call, and synchronized stops two threads from
        // both building it. Later calls take the query instance for the current thread, store it
        // back in the field and replace parameter 0 with the new visitId. For example, a call with
        // visit 3 after one with visit 2 lists the notes of visit 3.
        if (mvLns_AnnotationsQuery == null) {
            QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
            // The cached query keeps this single condition, so parameter 0 always refers to
            // VISIT_ID.
            queryBuilder.where(Properties.VisitId.eq(visitId));
            mvLns_AnnotationsQuery = queryBuilder.build();
        } else {
            (mvLns_AnnotationsQuery = mvLns_AnnotationsQuery.forCurrentThread()).setParameter(0, visitId);
        }
        // Runs the query and returns every matching row; the list is empty when no note has that
        // visit id, and it includes notes whose IS_DELETED is true, since nothing filters on that
        // column.
        return mvLns_AnnotationsQuery.list();
    }

}
