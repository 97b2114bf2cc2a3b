/*
 * Stores Visit objects in the VISIT table through greenDAO's AbstractDao, keyed by a text ID that
 * the caller supplies rather than by a rowid. bindValues turns entity fields into statement
 * parameters, and both readEntity forms turn cursor columns back into fields, so the two
 * directions must stay in step. Boolean fields become 1 or 0 in INTEGER columns, and the list of
 * enabled module strings becomes one comma-joined TEXT value. Column positions follow the ordinals
 * in Properties throughout.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Visit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "VISIT".
 */
public class VisitDao extends AbstractDao<Visit, String> {

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Text primary key declared NOT NULL, so SQLite does not generate it and an entity must
         * carry its id before it is inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsConnected = new Property(2, Boolean.class, "isConnected", false, "IS_CONNECTED");
        public final static Property ReportEnabled = new Property(3, Boolean.class, "reportEnabled", false, "REPORT_ENABLED");
        public final static Property CheckboxChecked = new Property(4, Boolean.class, "checkboxChecked", false, "CHECKBOX_CHECKED");
        public final static Property CheckboxText = new Property(5, String.class, "checkboxText", false, "CHECKBOX_TEXT");
        public final static Property LegalMentionsEnabled = new Property(6, Boolean.class, "legalMentionsEnabled", false, "LEGAL_MENTIONS_ENABLED");
        public final static Property LegalMentionsText = new Property(7, String.class, "legalMentionsText", false, "LEGAL_MENTIONS_TEXT");
        /**
         * Declared as String even though the entity holds a List of strings; bindValues and
         * readEntity convert between the two forms.
         */
        public final static Property LnsModulesEnabled = new Property(8, String.class, "lnsModulesEnabled", false, "LNS_MODULES_ENABLED");
    }

    /**
     * Session passed to the two-argument constructor and handed to each attached entity; it is
     * null with the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public VisitDao(DaoConfig config) {
        super(config);
    }
    
    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, IF NOT EXISTS leaves an existing VISIT table untouched instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VISIT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_CONNECTED' INTEGER," + // 2: isConnected
                "'REPORT_ENABLED' INTEGER," + // 3: reportEnabled
                "'CHECKBOX_CHECKED' INTEGER," + // 4: checkboxChecked
                "'CHECKBOX_TEXT' TEXT," + // 5: checkboxText
                "'LEGAL_MENTIONS_ENABLED' INTEGER," + // 6: legalMentionsEnabled
                "'LEGAL_MENTIONS_TEXT' TEXT," + // 7: legalMentionsText
                "'LNS_MODULES_ENABLED' TEXT);"); // 8: lnsModulesEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // The reused statement is cleared first so that any field left null below is written as
        // SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, and the NOT NULL key constraint rejects that
            // on insert.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            // Booleans are stored as 1 for true and 0 for false, while null stays NULL, so all
            // three states survive a round trip.
            stmt.bindLong(3, isConnected ? 1L: 0L);
        }
 
        Boolean reportEnabled = entity.getReportEnabled();
        if (reportEnabled != null) {
            stmt.bindLong(4, reportEnabled ? 1L: 0L);
        }
 
        Boolean checkboxChecked = entity.getCheckboxChecked();
        if (checkboxChecked != null) {
            stmt.bindLong(5, checkboxChecked ? 1L: 0L);
        }
 
        String checkboxText = entity.getCheckboxText();
        if (checkboxText != null) {
            stmt.bindString(6, checkboxText);
        }
 
        Boolean legalMentionsEnabled = entity.getLegalMentionsEnabled();
        if (legalMentionsEnabled != null) {
            stmt.bindLong(7, legalMentionsEnabled ? 1L: 0L);
        }
 
        String legalMentionsText = entity.getLegalMentionsText();
        if (legalMentionsText != null) {
            stmt.bindString(8, legalMentionsText);
        }
 
        List<String> lnsModulesEnabled = entity.getLnsModulesEnabled();
        if (lnsModulesEnabled != null) {
            // Joins the list with commas, so ["a", "b"] is stored as "a,b" and an empty list as
            // the empty string.
            stmt.bindString(9, TextUtils.join(",", lnsModulesEnabled));
        }
    }

    @Override
    protected void attachEntity(Visit entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, gives it the session held here, which is null
        // if this DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0 read as text; offset is where this entity's columns begin in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Builds a new Visit from the columns in Properties order. Flag columns read as true when
        // the stored number is nonzero, so 1 gives true and 0 gives false. The module column is
        // split on commas, so "a,b" gives ["a", "b"] and "" gives an empty list. The split result
        // is copied into an ArrayList so the entity can add or remove entries, which the
        // fixed-size Arrays.asList view would not allow.
        Visit entity = new Visit( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isConnected
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // reportEnabled
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // checkboxChecked
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkboxText
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // legalMentionsEnabled
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // legalMentionsText
            cursor.isNull(offset + 8) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 8), ","))) // lnsModulesEnabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        // Fills an existing Visit in place, applying the same per-column conversions as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsConnected(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReportEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCheckboxChecked(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCheckboxText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLegalMentionsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLegalMentionsText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A fresh ArrayList is built on each call, so a refilled entity does not share its list
        // with an earlier read.
        entity.setLnsModulesEnabled(cursor.isNull(offset + 8) ? null : new ArrayList<String>(Arrays.asList(TextUtils.split(cursor.getString(offset + 8), ","))));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Visit entity, long rowId) {
        // The key is already on the entity, so the SQLite rowid from the insert is ignored and the
        // existing id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Visit entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true marks Visit objects as mutable to the base class.
        return true;
    }

}
