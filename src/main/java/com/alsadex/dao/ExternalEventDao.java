/*
 * Maps ExternalEvent objects to the 34-column EXTERNAL_EVENT table through greenDAO's AbstractDao.
 * Besides the usual types, it stores two List<String> fields, tabs and langs, as single TEXT
 * columns: bindValues flattens them with serializeStringList, and both readEntity methods rebuild
 * them with deserializeStringList. Dates become INTEGER epoch milliseconds and Booleans become
 * INTEGER 1 or 0. The Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes
 * and the 0-based cursor offsets share one order, so changing a column means changing all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.ExternalEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;

/** 
 * DAO for table "EXTERNAL_EVENT".
*/
public class ExternalEventDao extends AbstractDao<ExternalEvent, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so a rename must change
     * those strings too.
     */
    public static final String TABLENAME = "EXTERNAL_EVENT";

    /**
     * Properties of entity ExternalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, "_id", is the numeric primary key; it is null before an insert and filled in
         * afterwards by updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IdEvent and EventId (ordinal 19) are separate columns, and bindValues and readEntity
         * handle each one on its own.
         */
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GoomeoURL = new Property(3, String.class, "goomeoURL", false, "GOOMEO_URL");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property ImageURL = new Property(5, String.class, "imageURL", false, "IMAGE_URL");
        /**
         * StartDate and EndDate, like End (ordinal 18) and Start (ordinal 24), are Date fields
         * stored as INTEGER epoch milliseconds.
         */
        public final static Property StartDate = new Property(6, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(7, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        /**
         * IsActive, IsRegistrationActive, ManuallyAdded and AuthRequired are Booleans stored as
         * INTEGER 1 or 0.
         */
        public final static Property IsActive = new Property(10, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsRegistrationActive = new Property(11, Boolean.class, "isRegistrationActive", false, "IS_REGISTRATION_ACTIVE");
        public final static Property RegistrationEmail = new Property(12, String.class, "registrationEmail", false, "REGISTRATION_EMAIL");
        public final static Property RegistrationPhone = new Property(13, String.class, "registrationPhone", false, "REGISTRATION_PHONE");
        public final static Property RegistrationName = new Property(14, String.class, "registrationName", false, "REGISTRATION_NAME");
        public final static Property MapMode = new Property(15, String.class, "mapMode", false, "MAP_MODE");
        /**
         * Declared with List.class, but the column is TEXT holding the items joined by line feeds,
         * in the form serializeStringList writes; Langs at ordinal 21 is stored the same way.
         */
        public final static Property Tabs = new Property(16, List.class, "tabs", false, "TABS");
        public final static Property PageMode = new Property(17, String.class, "pageMode", false, "PAGE_MODE");
        public final static Property End = new Property(18, java.util.Date.class, "end", false, "END");
        public final static Property EventId = new Property(19, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Icon = new Property(20, String.class, "icon", false, "ICON");
        public final static Property Langs = new Property(21, List.class, "langs", false, "LANGS");
        public final static Property Place = new Property(22, String.class, "place", false, "PLACE");
        public final static Property Plang = new Property(23, String.class, "plang", false, "PLANG");
        public final static Property Start = new Property(24, java.util.Date.class, "start", false, "START");
        public final static Property Timezone = new Property(25, String.class, "timezone", false, "TIMEZONE");
        public final static Property ApiVersion = new Property(26, String.class, "apiVersion", false, "API_VERSION");
        public final static Property ManuallyAdded = new Property(27, Boolean.class, "manuallyAdded", false, "MANUALLY_ADDED");
        public final static Property Type = new Property(28, String.class, "type", false, "TYPE");
        public final static Property ModuleId = new Property(29, String.class, "moduleId", false, "MODULE_ID");
        public final static Property AuthRequired = new Property(30, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(31, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(32, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        /**
         * This is the last column, at ordinal 33 and bind index 34; a column added after it would
         * take ordinal 34 and bind index 35.
         */
        public final static Property Splash = new Property(33, String.class, "splash", false, "SPLASH");
    };

    public ExternalEventDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this again against an existing table does nothing instead
        // of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with a NULL id gets a fresh one. TABS and LANGS are TEXT because lists are stored as
        // joined strings, and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'NAME' TEXT," + // 2: name
                "'GOOMEO_URL' TEXT," + // 3: goomeoURL
                "'CODE' TEXT," + // 4: code
                "'IMAGE_URL' TEXT," + // 5: imageURL
                "'START_DATE' INTEGER," + // 6: startDate
                "'END_DATE' INTEGER," + // 7: endDate
                "'TIME' TEXT," + // 8: time
                "'ADDRESS' TEXT," + // 9: address
                "'IS_ACTIVE' INTEGER," + // 10: isActive
                "'IS_REGISTRATION_ACTIVE' INTEGER," + // 11: isRegistrationActive
                "'REGISTRATION_EMAIL' TEXT," + // 12: registrationEmail
                "'REGISTRATION_PHONE' TEXT," + // 13: registrationPhone
                "'REGISTRATION_NAME' TEXT," + // 14: registrationName
                "'MAP_MODE' TEXT," + // 15: mapMode
                "'TABS' TEXT," + // 16: tabs
                "'PAGE_MODE' TEXT," + // 17: pageMode
                "'END' INTEGER," + // 18: end
                "'EVENT_ID' INTEGER," + // 19: eventId
                "'ICON' TEXT," + // 20: icon
                "'LANGS' TEXT," + // 21: langs
                "'PLACE' TEXT," + // 22: place
                "'PLANG' TEXT," + // 23: plang
                "'START' INTEGER," + // 24: start
                "'TIMEZONE' TEXT," + // 25: timezone
                "'API_VERSION' TEXT," + // 26: apiVersion
                "'MANUALLY_ADDED' INTEGER," + // 27: manuallyAdded
                "'TYPE' TEXT," + // 28: type
                "'MODULE_ID' TEXT," + // 29: moduleId
                "'AUTH_REQUIRED' INTEGER," + // 30: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 31: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 32: authPasswordHint
                "'SPLASH' TEXT);"); // 33: splash
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalEvent entity) {
        // The statement is reused and its bindings persist. Clearing them first turns every
        // skipped null field into NULL, instead of leaving the previous row's value in place.
        stmt.clearBindings();
        // Runs before the getters, so any change it makes to the entity is the one that gets
        // stored.
        entity.onBeforeSave();
 
        // The bind index is the ordinal plus one because SQLite parameters are 1-based: id at
        // ordinal 0 binds at 1, and splash at ordinal 33 binds at 34. A null id stays NULL so that
        // SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String goomeoURL = entity.getGoomeoURL();
        if (goomeoURL != null) {
            stmt.bindString(4, goomeoURL);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(6, imageURL);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as milliseconds: a date two seconds after the epoch binds 2000, and
            // readEntity restores the same instant with new Date(long).
            stmt.bindLong(7, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate.getTime());
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; null stays NULL, so an unset flag stays distinct
            // from false.
            stmt.bindLong(11, isActive ? 1l: 0l);
        }
 
        Boolean isRegistrationActive = entity.getIsRegistrationActive();
        if (isRegistrationActive != null) {
            stmt.bindLong(12, isRegistrationActive ? 1l: 0l);
        }
 
        String registrationEmail = entity.getRegistrationEmail();
        if (registrationEmail != null) {
            stmt.bindString(13, registrationEmail);
        }
 
        String registrationPhone = entity.getRegistrationPhone();
        if (registrationPhone != null) {
            stmt.bindString(14, registrationPhone);
        }
 
        String registrationName = entity.getRegistrationName();
        if (registrationName != null) {
            stmt.bindString(15, registrationName);
        }
 
        String mapMode = entity.getMapMode();
        if (mapMode != null) {
            stmt.bindString(16, mapMode);
        }
 
        List<String> tabs = entity.getTabs();
        if (tabs != null) {
            // For example, ["info", "map"] binds "info\nmap". An empty list binds an empty string,
            // which reads back as an empty list, while a null list stays NULL and reads back as
            // null.
            stmt.bindString(17, serializeStringList(tabs));
        }
 
        String pageMode = entity.getPageMode();
        if (pageMode != null) {
            stmt.bindString(18, pageMode);
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(19, end.getTime());
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(20, eventId);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(21, icon);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            // Flattened the same way as tabs, at bind index 22 for ordinal 21.
            stmt.bindString(22, serializeStringList(langs));
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(23, place);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(24, plang);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // start (ordinal 24) and end (ordinal 18) bind at 25 and 19, each as milliseconds.
            stmt.bindLong(25, start.getTime());
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(26, timezone);
        }
 
        String apiVersion = entity.getApiVersion();
        if (apiVersion != null) {
            stmt.bindString(27, apiVersion);
        }
 
        Boolean manuallyAdded = entity.getManuallyAdded();
        if (manuallyAdded != null) {
            stmt.bindLong(28, manuallyAdded ? 1l: 0l);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(29, type);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(30, moduleId);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(31, authRequired ? 1l: 0l);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(32, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(33, authPasswordHint);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            // This is the last parameter: the 34 bound positions must match the 34 columns in
            // createTable, or the insert statement's parameter count will not fit.
            stmt.bindString(34, splash);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the numeric key from the first column of this entity's block, which starts at
        // offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalEvent readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column becomes null.
        // Column 16 goes through deserializeStringList to rebuild the tabs list. The constructor
        // arguments must follow the column order exactly.
        ExternalEvent entity = new ExternalEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goomeoURL
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageURL
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // startDate
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isActive
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isRegistrationActive
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // registrationEmail
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // registrationPhone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // registrationName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mapMode
            cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)), // tabs
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // pageMode
        );
        // The hand-written ExternalEvent constructor takes the first 18 columns; the rest are set here.
        entity.setEnd(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        // Each setter reads offset plus its ordinal; for example, eventId at ordinal 19 reads
        // offset + 19.
        entity.setEventId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setIcon(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // An empty TEXT value produces an empty list here, not null.
        entity.setLangs(cursor.isNull(offset + 21) ? null : deserializeStringList(cursor.getString(offset + 21)));
        entity.setPlace(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlang(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStart(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setTimezone(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setApiVersion(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // getShort(...) != 0 turns a stored 1 into true and a stored 0 into false.
        entity.setManuallyAdded(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setModuleId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuthRequired(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAuthPasswordHint(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSplash(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // The entity is complete only after all 16 setters above have run.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalEvent entity, int offset) {
        // Refills an existing instance in place, applying the same 34 conversions as the other
        // readEntity, all through setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoomeoURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsActive(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsRegistrationActive(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setRegistrationEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegistrationPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegistrationName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMapMode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Uses the same deserializeStringList as the constructor path, so both read paths produce
        // equal lists from the same row.
        entity.setTabs(cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)));
        entity.setPageMode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEnd(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setEventId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setIcon(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLangs(cursor.isNull(offset + 21) ? null : deserializeStringList(cursor.getString(offset + 21)));
        entity.setPlace(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlang(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStart(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setTimezone(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setApiVersion(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setManuallyAdded(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setModuleId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuthRequired(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAuthPasswordHint(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The last column, at position 33; a new column would need a matching setter here and in
        // the other readEntity.
        entity.setSplash(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalEvent entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity, so later updates and deletes by
        // key find its row; the returned value becomes the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExternalEvent entity) {
        // A null entity yields a null key; an unsaved entity whose id is still null yields null as
        // well.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh for this entity type.
        return true;
    }
    
    /** Stores a string list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // TextUtils.join places "\n" between items and none after the last: ["a","b","c"] gives
        // "a\nb\nc", ["a"] gives "a", and an empty list gives "".
        return TextUtils.join("\n", list);
    }

    /**
     * Reverses serializeStringList, turning a stored TEXT value back into a list.
     */
    private static List<String> deserializeStringList(String value) {
        // Both null and "" return an empty list; since the cursor code calls this only for
        // non-NULL columns, the empty-string case is the one reached here.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // The limit -1 keeps trailing empty items: "a\n" gives ["a", ""], where split without a
        // limit would give ["a"]. Arrays.asList returns a fixed-size list, so copying it into an
        // ArrayList lets callers add or remove items.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }

}
