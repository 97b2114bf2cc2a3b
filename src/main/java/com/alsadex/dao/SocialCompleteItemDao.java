/*
 * Maps SocialCompleteItem objects, an id plus an optional label, to the SOCIAL_COMPLETE_ITEM table
 * for the greenDAO base class. bindValues writes the fields as positional statement parameters.
 * readKey and the readEntity overloads read them back from a cursor starting at a given offset, so
 * the column order in Properties, createTable and these methods must match. An item inserted
 * without an id gets one from SQLite, which updateKeyAfterInsert stores on the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.SocialCompleteItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "SOCIAL_COMPLETE_ITEM".
 */
public class SocialCompleteItemDao extends AbstractDao<SocialCompleteItem, Long> {

    public static final String TABLENAME = "SOCIAL_COMPLETE_ITEM";

    /**
     * Properties of entity SocialCompleteItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
    }

    /**
     * Handed to each loaded or inserted entity in attachEntity; it stays null when the
     * one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public SocialCompleteItemDao(DaoConfig config) {
        super(config);
    }
    
    public SocialCompleteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id INTEGER PRIMARY KEY column is the SQLite row id, which is why a row inserted
        // with no id still gets a number.
        db.execSQL("CREATE TABLE " + constraint + "'SOCIAL_COMPLETE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LABEL' TEXT);"); // 1: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOCIAL_COMPLETE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SocialCompleteItem entity) {
        // Without this, a parameter bound for an earlier entity would stay on a reused statement
        // whenever this entity's field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
    }

    @Override
    protected void attachEntity(SocialCompleteItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SocialCompleteItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset and offset + 1; with offset 3 in a joined row,
        // id comes from column 3 and label from column 4.
        SocialCompleteItem entity = new SocialCompleteItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // label
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SocialCompleteItem entity, int offset) {
        // Fills an existing instance in place, using the same column positions as the overload
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SocialCompleteItem entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets later updates and deletes
        // address the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SocialCompleteItem entity) {
        // A null entity yields a null key instead of an exception.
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
