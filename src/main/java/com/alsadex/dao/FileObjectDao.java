/*
 * Maps FileObject entities to rows of the FILE_OBJECT table through greenDAO's AbstractDao, keyed
 * by a Long id held in _id. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement for insert or update, and readKey and the two readEntity
 * methods turn cursor rows back into entities. Column order in Properties, in CREATE TABLE, in the
 * 1-based bind indexes and in the cursor offsets must stay aligned. One cached query, reused under
 * a lock, loads the rows whose FIELD_ID matches a given value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.FileObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "FILE_OBJECT".
*/
public class FileObjectDao extends AbstractDao<FileObject, Long> {

    public static final String TABLENAME = "FILE_OBJECT";

    /**
     * Properties of entity FileObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its 0-based ordinal, Java type, field name, primary-key flag and
         * column name; the ordinal equals the column's position in createTable and its cursor
         * offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property FieldId = new Property(5, Long.class, "fieldId", false, "FIELD_ID");
    };

    /**
     * Built on the first lookup and then reused, with only its FIELD_ID parameter replaced.
     */
    private Query<FileObject> lnsField_FileObjectListQuery;

    public FileObjectDao(DaoConfig config) {
        super(config);
    }
    
    public FileObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The index statement gets the same prefix, so a call with true on an existing schema
        // succeeds for both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FILE_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LABEL' TEXT," + // 1: label
                "'THUMB' TEXT," + // 2: thumb
                "'TYPE' TEXT," + // 3: type
                "'URL' TEXT," + // 4: url
                "'FIELD_ID' INTEGER);"); // 5: fieldId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_FILE_OBJECT_FIELD_ID ON FILE_OBJECT" +
                " (FIELD_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileObject entity) {
        // The statement is reused across entities, so clearing first leaves every column whose
        // field is null bound as NULL rather than holding the previous entity's value.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever the hook prepares is what gets stored.
        entity.onBeforeSave();
 
        // Bind indexes are the Property ordinal plus one: id binds at 1 and fieldId (ordinal 5) at
        // 6. A null id stays NULL, so SQLite assigns the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(6, fieldId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code reads rows
        // that have other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileObject readEntity(Cursor cursor, int offset) {
        FileObject entity = new FileObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // fieldId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileObject entity, int offset) {
        // Every field is overwritten in place, and any field whose column is NULL is set back to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFieldId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileObject entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid SQLite assigns on insert is the id: a row
        // inserted with a null id that gets rowid 12 leaves the entity with id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileObject entity) {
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
    
    /** Internal query to resolve the "fileObjectList" to-many relationship of LnsField. */
    public synchronized List<FileObject> _queryLnsField_FileObjectList(Long fieldId) {
        // synchronized stops two threads from building or rebinding the query at the same moment.
        // Later calls swap in the current-thread instance and replace parameter 0, so a lookup for
        // field 5 followed by one for field 9 builds the query once and runs it with 5, then with
        // 9.
        if (lnsField_FileObjectListQuery == null) {
            QueryBuilder<FileObject> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.FieldId.eq(fieldId));
            lnsField_FileObjectListQuery = queryBuilder.build();
        } else {
            (lnsField_FileObjectListQuery = lnsField_FileObjectListQuery.forCurrentThread()).setParameter(0, fieldId);
        }
        return lnsField_FileObjectListQuery.list();
    }

}
