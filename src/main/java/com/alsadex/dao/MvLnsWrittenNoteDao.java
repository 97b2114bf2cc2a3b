/*
 * Maps MvLnsWrittenNote objects to rows of MV_LNS_WRITTEN_NOTE through greenDAO's AbstractDao. The
 * key is a text id that the caller supplies, not a SQLite row id. createTable and dropTable manage
 * the schema. bindValues writes the five fields into an insert or update statement, and readKey
 * and readEntity rebuild keys and entities from a cursor. All of these depend on one shared column
 * order. _queryMvLns_WrittenNotes looks up notes by visit id through a single cached query that it
 * rebinds on each call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsWrittenNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MV_LNS_WRITTEN_NOTE".
 */
public class MvLnsWrittenNoteDao extends AbstractDao<MvLnsWrittenNote, String> {

    public static final String TABLENAME = "MV_LNS_WRITTEN_NOTE";

    /**
     * Properties of entity MvLnsWrittenNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position. bindValues binds at ordinal plus one and
         * readEntity reads at offset plus ordinal, so Timestamp (ordinal 3) binds at index 4 and
         * is read at offset+3. Reordering these requires the same change in createTable and in
         * both methods.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property WrittenNote = new Property(2, String.class, "writtenNote", false, "WRITTEN_NOTE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Set only by the two-argument constructor and passed to every attached entity; it stays null
     * when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and reused afterwards, with the visit id rebound as
     * parameter 0 on each call.
     */
    @JsonIgnore
    private Query<MvLnsWrittenNote> mvLns_WrittenNotesQuery;

    public MvLnsWrittenNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsWrittenNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index, so with ifNotExists true a repeated call skips
        // both the table and its index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity needs an id before it is inserted. A null
        // id leaves slot 1 unbound, and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_WRITTEN_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'WRITTEN_NOTE' TEXT," + // 2: writtenNote
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER);"); // 4: isDeleted
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_LNS_WRITTEN_NOTE_VISIT_ID ON MV_LNS_WRITTEN_NOTE" +
                " (VISIT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_WRITTEN_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsWrittenNote entity) {
        // The statement is reused between entities. Clearing first ensures a null field below is
        // written as NULL instead of keeping the previous entity's bound value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String writtenNote = entity.getWrittenNote();
        if (writtenNote != null) {
            stmt.bindString(3, writtenNote);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The flag is stored as 1 or 0, and a null flag stays NULL. readEntity maps any
            // nonzero value back to true.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsWrittenNote entity) {
        super.attachEntity(entity);
        // Gives each entity loaded or inserted through this DAO the session, so it can reach other
        // DAOs for its relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of this entity's slice of the row; SQL NULL
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsWrittenNote readEntity(Cursor cursor, int offset) {
        // Every read is guarded by isNull, so SQL NULL becomes a Java null rather than 0, "" or
        // false. The offset shifts all reads when this entity's columns do not start at column 0
        // of the cursor.
        MvLnsWrittenNote entity = new MvLnsWrittenNote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // writtenNote
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsWrittenNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWrittenNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsWrittenNote entity, long rowId) {
        // The key is the entity's own text id, so the rowId from the insert is ignored and nothing
        // is written back into the entity.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsWrittenNote entity) {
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
    
    /** Internal query to resolve the "writtenNotes" to-many relationship of MvLns. */
    public synchronized List<MvLnsWrittenNote> _queryMvLns_WrittenNotes(Long visitId) {
        // The first call builds the query with this visitId. Later calls take the calling thread's
        // copy from forCurrentThread, store it back in the field and set parameter 0. The method
        // is synchronized because it reads and replaces that shared field.
        if (mvLns_WrittenNotesQuery == null) {
            QueryBuilder<MvLnsWrittenNote> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.VisitId.eq(visitId));
            mvLns_WrittenNotesQuery = queryBuilder.build();
        } else {
            (mvLns_WrittenNotesQuery = mvLns_WrittenNotesQuery.forCurrentThread()).setParameter(0, visitId);
        }
        // list() runs the query and loads every matching row into a new list. For example, visitId
        // 7 returns all notes whose VISIT_ID is 7.
        return mvLns_WrittenNotesQuery.list();
    }

}
