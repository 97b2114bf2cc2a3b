/*
 * Maps AuthentRegistration objects to a six-column SQLite table with an integer _id key and five
 * text columns, using greenDAO's AbstractDao. The base class uses bindValues for insert and update
 * statements, readEntity for new or reused objects, readKey for identity lookups and
 * updateKeyAfterInsert to store the row id SQLite generates. Positions line up across all of them:
 * the property with ordinal n is the n-th column in createTable, is bound at index n + 1 and is
 * read from cursor column offset + n.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthentRegistration;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTHENT_REGISTRATION".
*/
public class AuthentRegistrationDao extends AbstractDao<AuthentRegistration, Long> {

    public static final String TABLENAME = "AUTHENT_REGISTRATION";

    /**
     * Properties of entity AuthentRegistration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These ordinals, 0 to 5, fix each column's position in createTable, bindValues and both
         * readEntity methods; reordering one requires the same change in all four.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CguLabel = new Property(1, String.class, "cguLabel", false, "CGU_LABEL");
        public final static Property CguText = new Property(2, String.class, "cguText", false, "CGU_TEXT");
        public final static Property CguUrl = new Property(3, String.class, "cguUrl", false, "CGU_URL");
        public final static Property CnilDeclaration = new Property(4, String.class, "cnilDeclaration", false, "CNIL_DECLARATION");
        public final static Property SubmitLabel = new Property(5, String.class, "submitLabel", false, "SUBMIT_LABEL");
    };

    public AuthentRegistrationDao(DaoConfig config) {
        super(config);
    }
    
    public AuthentRegistrationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With _id as INTEGER PRIMARY KEY it is SQLite's row id, so a NULL id on insert receives a
        // generated value.
        db.execSQL("CREATE TABLE " + constraint + "'AUTHENT_REGISTRATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CGU_LABEL' TEXT," + // 1: cguLabel
                "'CGU_TEXT' TEXT," + // 2: cguText
                "'CGU_URL' TEXT," + // 3: cguUrl
                "'CNIL_DECLARATION' TEXT," + // 4: cnilDeclaration
                "'SUBMIT_LABEL' TEXT);"); // 5: submitLabel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHENT_REGISTRATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthentRegistration entity) {
        // Clearing bindings before binding means each null getter result is written as NULL, never
        // a value bound for the previous entity on the same statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cguLabel = entity.getCguLabel();
        if (cguLabel != null) {
            stmt.bindString(2, cguLabel);
        }
 
        String cguText = entity.getCguText();
        if (cguText != null) {
            stmt.bindString(3, cguText);
        }
 
        String cguUrl = entity.getCguUrl();
        if (cguUrl != null) {
            stmt.bindString(4, cguUrl);
        }
 
        String cnilDeclaration = entity.getCnilDeclaration();
        if (cnilDeclaration != null) {
            // cnilDeclaration has ordinal 4, so it is bound at index 5; when null it is skipped
            // and stored as NULL.
            stmt.bindString(5, cnilDeclaration);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(6, submitLabel);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthentRegistration readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first; getLong on a NULL id would give 0, so the check
        // keeps a missing key null.
        AuthentRegistration entity = new AuthentRegistration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cguLabel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cguText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cguUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cnilDeclaration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // submitLabel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthentRegistration entity, int offset) {
        // Fills an existing instance in place, using the same column-to-field mapping as the
        // constructor call in the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCguLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCguText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCguUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCnilDeclaration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubmitLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthentRegistration entity, long rowId) {
        // After inserting with a null id, a generated row id such as 12 is stored on the entity
        // and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthentRegistration entity) {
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
