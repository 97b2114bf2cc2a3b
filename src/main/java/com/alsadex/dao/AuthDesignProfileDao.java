/*
 * Maps AuthDesignProfile objects to the AUTH_DESIGN_PROFILE table for greenDAO's AbstractDao; the
 * entity's 22 String fields plus id and eventId make up 24 columns. AbstractDao prepares the
 * statements and calls bindValues to copy each field into parameters 1 to 24. It calls readKey or
 * one of the readEntity forms to build or refill an entity from cursor columns offset + 0 to
 * offset + 23. The same order is fixed in four places, Properties, createTable, bindValues and
 * readEntity, so moving one column means renumbering it in all of them. Keys are Long values in
 * '_id', taken from the insert's rowId when the entity has none, and no session reference is kept.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthDesignProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_DESIGN_PROFILE".
*/
public class AuthDesignProfileDao extends AbstractDao<AuthDesignProfile, Long> {

    public static final String TABLENAME = "AUTH_DESIGN_PROFILE";

    /**
     * Properties of entity AuthDesignProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column '_id'. Ordinals double as cursor offsets and are one less
         * than statement parameter indexes, so Id binds to parameter 1 and EventId, ordinal 23,
         * binds to parameter 24.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties 1 to 22 are all String columns, written with bindString and read with
         * getString.
         */
        public final static Property BackgroundContent = new Property(1, String.class, "backgroundContent", false, "BACKGROUND_CONTENT");
        public final static Property BackgroundHeader = new Property(2, String.class, "backgroundHeader", false, "BACKGROUND_HEADER");
        public final static Property ButtonContent = new Property(3, String.class, "buttonContent", false, "BUTTON_CONTENT");
        public final static Property ButtonForm = new Property(4, String.class, "buttonForm", false, "BUTTON_FORM");
        public final static Property ButtonHeader = new Property(5, String.class, "buttonHeader", false, "BUTTON_HEADER");
        public final static Property ButtonMyVisit = new Property(6, String.class, "buttonMyVisit", false, "BUTTON_MY_VISIT");
        public final static Property IconButtonContent = new Property(7, String.class, "iconButtonContent", false, "ICON_BUTTON_CONTENT");
        public final static Property IconLockedButtonHeader = new Property(8, String.class, "iconLockedButtonHeader", false, "ICON_LOCKED_BUTTON_HEADER");
        public final static Property InputForm = new Property(9, String.class, "inputForm", false, "INPUT_FORM");
        public final static Property LockedButtonHeader = new Property(10, String.class, "lockedButtonHeader", false, "LOCKED_BUTTON_HEADER");
        public final static Property MyVisitBackground = new Property(11, String.class, "myVisitBackground", false, "MY_VISIT_BACKGROUND");
        public final static Property PlaceholderInputForm = new Property(12, String.class, "placeholderInputForm", false, "PLACEHOLDER_INPUT_FORM");
        public final static Property TextButtonContent = new Property(13, String.class, "textButtonContent", false, "TEXT_BUTTON_CONTENT");
        public final static Property TextButtonForm = new Property(14, String.class, "textButtonForm", false, "TEXT_BUTTON_FORM");
        public final static Property TextButtonHeader = new Property(15, String.class, "textButtonHeader", false, "TEXT_BUTTON_HEADER");
        public final static Property TextButtonMyVisit = new Property(16, String.class, "textButtonMyVisit", false, "TEXT_BUTTON_MY_VISIT");
        public final static Property TextContent = new Property(17, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property TextHeader = new Property(18, String.class, "textHeader", false, "TEXT_HEADER");
        public final static Property TextInputForm = new Property(19, String.class, "textInputForm", false, "TEXT_INPUT_FORM");
        public final static Property TextMyVisit = new Property(20, String.class, "textMyVisit", false, "TEXT_MY_VISIT");
        public final static Property TextSection = new Property(21, String.class, "textSection", false, "TEXT_SECTION");
        public final static Property TextUnselectedTab = new Property(22, String.class, "textUnselectedTab", false, "TEXT_UNSELECTED_TAB");
        /**
         * EventId is a plain INTEGER column; createTable declares no index on it.
         */
        public final static Property EventId = new Property(23, Long.class, "eventId", false, "EVENT_ID");
    };

    /**
     * One-argument constructor: no session is passed to the base class.
     */
    public AuthDesignProfileDao(DaoConfig config) {
        super(config);
    }
    
    public AuthDesignProfileDao(DaoConfig config, DaoSession daoSession) {
        // The session is given only to AbstractDao; this class keeps no field for it and passes
        // none to entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Prefix inserted after CREATE TABLE; with ifNotExists false, calling this when the table
        // exists throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except '_id' is nullable. '_id' INTEGER PRIMARY KEY is the rowid alias, so
        // an unbound id on insert makes SQLite choose one. No index is created for this table.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_DESIGN_PROFILE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BACKGROUND_CONTENT' TEXT," + // 1: backgroundContent
                "'BACKGROUND_HEADER' TEXT," + // 2: backgroundHeader
                "'BUTTON_CONTENT' TEXT," + // 3: buttonContent
                "'BUTTON_FORM' TEXT," + // 4: buttonForm
                "'BUTTON_HEADER' TEXT," + // 5: buttonHeader
                "'BUTTON_MY_VISIT' TEXT," + // 6: buttonMyVisit
                "'ICON_BUTTON_CONTENT' TEXT," + // 7: iconButtonContent
                "'ICON_LOCKED_BUTTON_HEADER' TEXT," + // 8: iconLockedButtonHeader
                "'INPUT_FORM' TEXT," + // 9: inputForm
                "'LOCKED_BUTTON_HEADER' TEXT," + // 10: lockedButtonHeader
                "'MY_VISIT_BACKGROUND' TEXT," + // 11: myVisitBackground
                "'PLACEHOLDER_INPUT_FORM' TEXT," + // 12: placeholderInputForm
                "'TEXT_BUTTON_CONTENT' TEXT," + // 13: textButtonContent
                "'TEXT_BUTTON_FORM' TEXT," + // 14: textButtonForm
                "'TEXT_BUTTON_HEADER' TEXT," + // 15: textButtonHeader
                "'TEXT_BUTTON_MY_VISIT' TEXT," + // 16: textButtonMyVisit
                "'TEXT_CONTENT' TEXT," + // 17: textContent
                "'TEXT_HEADER' TEXT," + // 18: textHeader
                "'TEXT_INPUT_FORM' TEXT," + // 19: textInputForm
                "'TEXT_MY_VISIT' TEXT," + // 20: textMyVisit
                "'TEXT_SECTION' TEXT," + // 21: textSection
                "'TEXT_UNSELECTED_TAB' TEXT," + // 22: textUnselectedTab
                "'EVENT_ID' INTEGER);"); // 23: eventId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_DESIGN_PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthDesignProfile entity) {
        // The statement is reused between entities; clearing it first makes each field skipped
        // below a SQL NULL instead of a value left from the previous entity.
        stmt.clearBindings();
        // The entity hook runs before the getters below are read, so its changes are what get
        // stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, parameter 1 stays unbound; on insert SQLite assigns the rowid, which
            // updateKeyAfterInsert then sets on the entity.
            stmt.bindLong(1, id);
        }
 
        String backgroundContent = entity.getBackgroundContent();
        if (backgroundContent != null) {
            // From here each String getter goes to parameter ordinal + 1; for example
            // backgroundContent, ordinal 1, binds to parameter 2.
            stmt.bindString(2, backgroundContent);
        }
 
        String backgroundHeader = entity.getBackgroundHeader();
        if (backgroundHeader != null) {
            stmt.bindString(3, backgroundHeader);
        }
 
        String buttonContent = entity.getButtonContent();
        if (buttonContent != null) {
            stmt.bindString(4, buttonContent);
        }
 
        String buttonForm = entity.getButtonForm();
        if (buttonForm != null) {
            stmt.bindString(5, buttonForm);
        }
 
        String buttonHeader = entity.getButtonHeader();
        if (buttonHeader != null) {
            stmt.bindString(6, buttonHeader);
        }
 
        String buttonMyVisit = entity.getButtonMyVisit();
        if (buttonMyVisit != null) {
            stmt.bindString(7, buttonMyVisit);
        }
 
        String iconButtonContent = entity.getIconButtonContent();
        if (iconButtonContent != null) {
            stmt.bindString(8, iconButtonContent);
        }
 
        String iconLockedButtonHeader = entity.getIconLockedButtonHeader();
        if (iconLockedButtonHeader != null) {
            stmt.bindString(9, iconLockedButtonHeader);
        }
 
        String inputForm = entity.getInputForm();
        if (inputForm != null) {
            stmt.bindString(10, inputForm);
        }
 
        String lockedButtonHeader = entity.getLockedButtonHeader();
        if (lockedButtonHeader != null) {
            stmt.bindString(11, lockedButtonHeader);
        }
 
        String myVisitBackground = entity.getMyVisitBackground();
        if (myVisitBackground != null) {
            // myVisitBackground is ordinal 11 and binds to parameter 12, the twelfth column
            // declared in createTable.
            stmt.bindString(12, myVisitBackground);
        }
 
        String placeholderInputForm = entity.getPlaceholderInputForm();
        if (placeholderInputForm != null) {
            stmt.bindString(13, placeholderInputForm);
        }
 
        String textButtonContent = entity.getTextButtonContent();
        if (textButtonContent != null) {
            stmt.bindString(14, textButtonContent);
        }
 
        String textButtonForm = entity.getTextButtonForm();
        if (textButtonForm != null) {
            stmt.bindString(15, textButtonForm);
        }
 
        String textButtonHeader = entity.getTextButtonHeader();
        if (textButtonHeader != null) {
            stmt.bindString(16, textButtonHeader);
        }
 
        String textButtonMyVisit = entity.getTextButtonMyVisit();
        if (textButtonMyVisit != null) {
            stmt.bindString(17, textButtonMyVisit);
        }
 
        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(18, textContent);
        }
 
        String textHeader = entity.getTextHeader();
        if (textHeader != null) {
            stmt.bindString(19, textHeader);
        }
 
        String textInputForm = entity.getTextInputForm();
        if (textInputForm != null) {
            stmt.bindString(20, textInputForm);
        }
 
        String textMyVisit = entity.getTextMyVisit();
        if (textMyVisit != null) {
            stmt.bindString(21, textMyVisit);
        }
 
        String textSection = entity.getTextSection();
        if (textSection != null) {
            stmt.bindString(22, textSection);
        }
 
        String textUnselectedTab = entity.getTextUnselectedTab();
        if (textUnselectedTab != null) {
            // textUnselectedTab, ordinal 22, is the last String field and binds to parameter 23.
            stmt.bindString(23, textUnselectedTab);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // eventId is the last column, ordinal 23, bound as a long to parameter 24; a null
            // eventId is stored as NULL.
            stmt.bindLong(24, eventId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key from column offset + 0; a NULL key yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthDesignProfile readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 24-argument constructor, whose argument order must match
        // the column order. Offset is the cursor index of this entity's first column, so with
        // offset 10 the id is read from column 10 and eventId from column 33. Each NULL column
        // becomes a null field.
        AuthDesignProfile entity = new AuthDesignProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backgroundContent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // backgroundHeader
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buttonContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // buttonForm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // buttonHeader
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buttonMyVisit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconButtonContent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iconLockedButtonHeader
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inputForm
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lockedButtonHeader
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // myVisitBackground
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // placeholderInputForm
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // textButtonContent
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // textButtonForm
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // textButtonHeader
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // textButtonMyVisit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // textContent
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // textHeader
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // textInputForm
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // textMyVisit
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // textSection
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // textUnselectedTab
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // eventId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthDesignProfile entity, int offset) {
        // Refills an existing entity in place from the same columns, setting every field, so a
        // column that is now NULL clears the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBackgroundContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackgroundHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setButtonContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setButtonForm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setButtonHeader(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setButtonMyVisit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconButtonContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconLockedButtonHeader(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInputForm(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLockedButtonHeader(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMyVisitBackground(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlaceholderInputForm(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTextButtonContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTextButtonForm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTextButtonHeader(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTextButtonMyVisit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTextContent(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTextHeader(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTextInputForm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTextMyVisit(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTextSection(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTextUnselectedTab(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // eventId comes from offset + 23, the last of the 24 columns this entity occupies in the
        // cursor.
        entity.setEventId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthDesignProfile entity, long rowId) {
        // The insert's rowId is the '_id' value, so it is stored on the entity and returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthDesignProfile entity) {
        // A null entity gives a null key; an entity whose id was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao the entity's fields may be changed after construction, which the
        // in-place readEntity does.
        return true;
    }
    
}
