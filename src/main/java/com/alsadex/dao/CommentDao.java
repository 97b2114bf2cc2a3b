/*
 * Maps Comment entities to rows of the COMMENT table for the greenDAO base class. bindValues fills
 * prepared statements, readEntity and readKey rebuild entities and keys from cursor rows, and the
 * key methods use the text id the caller supplies. The date is the one value converted along the
 * way: it is stored as milliseconds in an INTEGER column and turned back into a Date when read.
 * Unlike the other DAOs in this package, this one keeps no session and does not override
 * attachEntity, so it never hands a session to a Comment.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Comment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, String> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        /**
         * A java.util.Date property, persisted through getTime and rebuilt with new Date(long);
         * the column itself is INTEGER.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property LikeCount = new Property(3, Long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        /**
         * Plain text with no index, so filtering comments by this column scans the table.
         */
        public final static Property IdLnsEntity = new Property(6, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
    };

    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; no field keeps it.
     */
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL with no default, so SQLite rejects a comment inserted with a null id.
        // This table has no indexes.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'AUTHOR' TEXT," + // 1: author
                "'DATE' INTEGER," + // 2: date
                "'LIKE_COUNT' INTEGER," + // 3: likeCount
                "'MESSAGE' TEXT," + // 4: message
                "'STATUS' TEXT," + // 5: status
                "'ID_LNS_ENTITY' TEXT);"); // 6: idLnsEntity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // The statement is reused between entities; clearing it keeps a null field from inheriting
        // the previous comment's value.
        stmt.clearBindings();
        // Runs before any getter is read, so its changes are what get bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stores milliseconds since the epoch. Example: a Date whose getTime() is 1500 is
            // written as 1500, and reading 1500 back gives an equal Date.
            stmt.bindLong(3, date.getTime());
        }
 
        Long likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // Ordinal 3 binds at index 4; a null count leaves the column NULL rather than 0.
            stmt.bindLong(4, likeCount);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(7, idLnsEntity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because getLong returns a primitive; this way a
        // NULL DATE stays a null Date instead of being converted.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // author
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // likeCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // idLnsEntity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Overwrites an existing Comment with the same column order and the same date conversion
        // as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setLikeCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdLnsEntity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Comment entity, long rowId) {
        // The row id is ignored: the key is the caller-set text id, returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        // A null entity gives a null key.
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
