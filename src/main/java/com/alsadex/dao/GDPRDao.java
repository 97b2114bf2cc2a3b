/*
 * Maps GDPR entities to the GDPR table through greenDAO's AbstractDao, keyed by a Long id, with an
 * index on ID_EVENT. bindValues writes the fields into a statement, and the readEntity methods
 * rebuild them from a cursor. The content list is stored as a single TEXT value, turned into a
 * string by serializeStringList on write and back into a list by deserializeStringList on read.
 * Any entity this DAO attaches is given the DaoSession passed to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.GDPR;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;

/** 
 * DAO for table "GDPR".
*/
public class GDPRDao extends AbstractDao<GDPR, Long> {

    public static final String TABLENAME = "GDPR";

    /**
     * Properties of entity GDPR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Declared as a List but stored in a TEXT column; the two string-list helpers convert
         * between them.
         */
        public final static Property Content = new Property(3, List.class, "content", false, "CONTENT");
        public final static Property CheckBoxTxt = new Property(4, String.class, "checkBoxTxt", false, "CHECK_BOX_TXT");
        public final static Property ConsentBtn = new Property(5, String.class, "consentBtn", false, "CONSENT_BTN");
        public final static Property RefuseBtn = new Property(6, String.class, "refuseBtn", false, "REFUSE_BTN");
        public final static Property Version = new Property(7, Integer.class, "version", false, "VERSION");
    };

    /**
     * Set only by the two-argument constructor; the one-argument form leaves it null, and
     * attachEntity passes on whatever it holds.
     */
    private DaoSession daoSession;

    public GDPRDao(DaoConfig config) {
        super(config);
    }
    
    public GDPRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The index on ID_EVENT also uses this prefix, so rerunning with true does not fail on an
        // index that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GDPR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'TITLE' TEXT," + // 2: title
                "'CONTENT' TEXT," + // 3: content
                "'CHECK_BOX_TXT' TEXT," + // 4: checkBoxTxt
                "'CONSENT_BTN' TEXT," + // 5: consentBtn
                "'REFUSE_BTN' TEXT," + // 6: refuseBtn
                "'VERSION' INTEGER);"); // 7: version
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GDPR_ID_EVENT ON GDPR" +
                " (ID_EVENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDPR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDPR entity) {
        // Clearing the reused statement first makes every skipped null field bind as NULL, not as
        // the previous entity's value.
        stmt.clearBindings();
        // Called before the getters so anything the hook changes is what gets saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        // An empty list is joined to an empty string and stored as that string, not as NULL.
        List<String> content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, serializeStringList(content));
        }
 
        String checkBoxTxt = entity.getCheckBoxTxt();
        if (checkBoxTxt != null) {
            stmt.bindString(5, checkBoxTxt);
        }
 
        String consentBtn = entity.getConsentBtn();
        if (consentBtn != null) {
            stmt.bindString(6, consentBtn);
        }
 
        String refuseBtn = entity.getRefuseBtn();
        if (refuseBtn != null) {
            stmt.bindString(7, refuseBtn);
        }
 
        // The Integer widens to long for bindLong; readEntity reads it back with getInt.
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(8, version);
        }
    }

    @Override
    protected void attachEntity(GDPR entity) {
        // The superclass does its attach first; then the entity receives this DAO's session.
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
    public GDPR readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns begin. A NULL CONTENT gives a null
        // list, while empty text gives an empty list.
        GDPR entity = new GDPR( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : deserializeStringList(cursor.getString(offset + 3)), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // checkBoxTxt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // consentBtn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // refuseBtn
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDPR entity, int offset) {
        // Every field is overwritten, so NULL columns reset the matching fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : deserializeStringList(cursor.getString(offset + 3)));
        entity.setCheckBoxTxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConsentBtn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefuseBtn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDPR entity, long rowId) {
        // _id aliases SQLite's rowid, so the rowid assigned on insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDPR entity) {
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
    
    /** Stores a string list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // A list only comes back unchanged if no item contains a line feed: the item "a\nb" is
        // read back as the two items a and b.
        return TextUtils.join("\n", list);
    }

    /**
     * Null or empty text yields a new empty list, so a stored list holding just one empty string
     * also reads back as empty.
     */
    private static List<String> deserializeStringList(String value) {
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // A limit of -1 keeps trailing empty items, so "a\n\nb\n" gives [a, "", b, ""]. The copy
        // into an ArrayList makes the result resizable, unlike the fixed-size view from
        // Arrays.asList.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }

}
