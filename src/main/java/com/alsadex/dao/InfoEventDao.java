/*
 * Maps InfoEvent objects to and from rows of the INFO_EVENT SQLite table for greenDAO's
 * AbstractDao, which calls these overridden hooks when it inserts, updates, loads or refreshes
 * entities. A single column position links several places: the Properties ordinal, the column
 * order in createTable, the cursor offsets in both readEntity methods, and, plus one, the
 * parameter index in bindValues. Nulls pass through unchanged, booleans are stored as 0 or 1,
 * dates as epoch milliseconds, and the langs list as one line-feed-joined TEXT value. The session
 * given to the two-argument constructor is handed to each entity the base class attaches.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.InfoEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;

/** 
 * DAO for table "INFO_EVENT".
*/
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    /**
     * Same name as the literal written into the CREATE, INDEX and DROP statements below, none of
     * which read this constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, kept in the _id column. It is the column readKey reads at
         * offset + 0, and the 1 in stmt.bindLong(1, id) is this ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Plang = new Property(5, String.class, "plang", false, "PLANG");
        /**
         * Declared with the raw List type, but its column is TEXT. bindValues joins the strings
         * with line feeds and both readEntity methods split them back, so a query on this property
         * compares against the joined text, where [en, fr] is en, a line feed, then fr.
         */
        public final static Property Langs = new Property(6, List.class, "langs", false, "LANGS");
        public final static Property Spimg = new Property(7, String.class, "spimg", false, "SPIMG");
        /**
         * Integer property in an INTEGER column. bindValues widens it with bindLong, and the
         * readers narrow it back with getInt.
         */
        public final static Property Sptime = new Property(8, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(9, String.class, "splink", false, "SPLINK");
        /**
         * Boolean properties such as this one are stored as 1 or 0 and read back as true for any
         * nonzero value, so a row holding 2 also loads as true.
         */
        public final static Property Spreload = new Property(10, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(11, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        /**
         * Date properties are stored as the millisecond count from Date.getTime, so range or
         * ordering queries on START or END compare those longs. A Date of 0 milliseconds is stored
         * as 0, not as NULL.
         */
        public final static Property Start = new Property(13, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(14, java.util.Date.class, "end", false, "END");
        public final static Property Password = new Property(15, String.class, "password", false, "PASSWORD");
        public final static Property Distitle = new Property(16, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(17, String.class, "discontent", false, "DISCONTENT");
        public final static Property Venue = new Property(18, String.class, "venue", false, "VENUE");
        public final static Property Address = new Property(19, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(20, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        /**
         * Float properties are bound through bindDouble into a REAL column and read with getFloat.
         * The widening to double is exact, so the same float value comes back.
         */
        public final static Property Lat = new Property(22, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(23, Float.class, "lgt", false, "LGT");
        public final static Property Flags = new Property(24, Integer.class, "flags", false, "FLAGS");
        public final static Property SplashSponsorOrder = new Property(25, String.class, "splashSponsorOrder", false, "SPLASH_SPONSOR_ORDER");
        public final static Property SplashSponsorReload = new Property(26, Boolean.class, "splashSponsorReload", false, "SPLASH_SPONSOR_RELOAD");
        public final static Property AuthRequired = new Property(27, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(28, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(29, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Auth_v2 = new Property(30, Boolean.class, "auth_v2", false, "AUTH_V2");
        /**
         * This and the ID_TOP_BAR, ID_BOTTOM_NAV and ID_GDPR columns each get an index in
         * createTable; IS_EVENT_V6, which sits among them, does not. createTable declares no
         * foreign-key constraint for any of them.
         */
        public final static Property IdAuthRoot = new Property(31, Long.class, "idAuthRoot", false, "ID_AUTH_ROOT");
        public final static Property IdTopBar = new Property(32, Long.class, "idTopBar", false, "ID_TOP_BAR");
        public final static Property IdBottomNav = new Property(33, Long.class, "idBottomNav", false, "ID_BOTTOM_NAV");
        public final static Property IsEventV6 = new Property(34, Boolean.class, "isEventV6", false, "IS_EVENT_V6");
        public final static Property IdGDPR = new Property(35, Long.class, "idGDPR", false, "ID_GDPR");
    };

    /**
     * Read only by attachEntity. It is set only by the two-argument constructor and stays null
     * when the DAO is built from a DaoConfig alone.
     */
    private DaoSession daoSession;

    public InfoEventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session as well as passing it to the base class, because
     * attachEntity needs the session to call __setDaoSession on each entity.
     */
    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix serves the table and all four indexes, so with ifNotExists true the whole
        // method can run again on an existing schema without an error. An existing table is then
        // left with whatever columns it already has.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals given in the trailing comments.
        // Long, Integer, Boolean and Date map to INTEGER, Float to REAL, and String and List to
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'PLANG' TEXT," + // 5: plang
                "'LANGS' TEXT," + // 6: langs
                "'SPIMG' TEXT," + // 7: spimg
                "'SPTIME' INTEGER," + // 8: sptime
                "'SPLINK' TEXT," + // 9: splink
                "'SPRELOAD' INTEGER," + // 10: spreload
                "'TIMEZONE' TEXT," + // 11: timezone
                "'NAME' TEXT," + // 12: name
                "'START' INTEGER," + // 13: start
                "'END' INTEGER," + // 14: end
                "'PASSWORD' TEXT," + // 15: password
                "'DISTITLE' TEXT," + // 16: distitle
                "'DISCONTENT' TEXT," + // 17: discontent
                "'VENUE' TEXT," + // 18: venue
                "'ADDRESS' TEXT," + // 19: address
                "'COUNTRY' TEXT," + // 20: country
                "'CITY' TEXT," + // 21: city
                "'LAT' REAL," + // 22: lat
                "'LGT' REAL," + // 23: lgt
                "'FLAGS' INTEGER," + // 24: flags
                "'SPLASH_SPONSOR_ORDER' TEXT," + // 25: splashSponsorOrder
                "'SPLASH_SPONSOR_RELOAD' INTEGER," + // 26: splashSponsorReload
                "'AUTH_REQUIRED' INTEGER," + // 27: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 28: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 29: authPasswordHint
                "'AUTH_V2' INTEGER," + // 30: auth_v2
                "'ID_AUTH_ROOT' INTEGER," + // 31: idAuthRoot
                "'ID_TOP_BAR' INTEGER," + // 32: idTopBar
                "'ID_BOTTOM_NAV' INTEGER," + // 33: idBottomNav
                "'IS_EVENT_V6' INTEGER," + // 34: isEventV6
                "'ID_GDPR' INTEGER);"); // 35: idGDPR
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_AUTH_ROOT ON INFO_EVENT" +
                " (ID_AUTH_ROOT);");
        // Each index covers one id column, so lookups that filter INFO_EVENT by that column can
        // use the index instead of scanning every row.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_TOP_BAR ON INFO_EVENT" +
                " (ID_TOP_BAR);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_BOTTOM_NAV ON INFO_EVENT" +
                " (ID_BOTTOM_NAV);");
        // Index names carry the table name as a prefix, because SQLite index names must be unique
        // across the whole database and not only within one table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_GDPR ON INFO_EVENT" +
                " (ID_GDPR);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping a table also removes its indexes, so the four indexes from
        // createTable need no DROP INDEX statements here. With ifExists false, a missing table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. Any
        // column whose getter returns null below is then left unbound, and SQLite writes NULL for
        // it.
        stmt.clearBindings();
        // The entity's own hook runs before any getter is read, so the values it leaves in the
        // entity are the ones that get stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1: ordinal 0 binds at 1, and each later column binds at
            // its ordinal plus one, up to idGDPR at 36. A null id leaves _id NULL, which on insert
            // lets SQLite assign the next row id.
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(6, plang);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            // The list is stored as one TEXT value, so [en, fr] becomes en and fr separated by a
            // line feed. An empty list is stored as an empty string rather than NULL.
            stmt.bindString(7, serializeStringList(langs));
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(8, spimg);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            stmt.bindLong(9, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(10, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            // Booleans are written as 1 or 0 because the column is INTEGER. A null Boolean binds
            // nothing, so true, false and unset all survive a save and load as three distinct
            // states.
            stmt.bindLong(11, spreload ? 1l: 0l);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Stores milliseconds since the epoch: a Date set to 1000 ms is written as 1000, and
            // readEntity rebuilds the Date from that number.
            stmt.bindLong(14, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(15, end.getTime());
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(16, password);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(17, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(18, discontent);
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(19, venue);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(20, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // The float widens exactly to double here, and getFloat narrows it back to the same
            // value on read.
            stmt.bindDouble(23, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(24, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(25, flags);
        }
 
        String splashSponsorOrder = entity.getSplashSponsorOrder();
        if (splashSponsorOrder != null) {
            stmt.bindString(26, splashSponsorOrder);
        }
 
        Boolean splashSponsorReload = entity.getSplashSponsorReload();
        if (splashSponsorReload != null) {
            stmt.bindLong(27, splashSponsorReload ? 1l: 0l);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(28, authRequired ? 1l: 0l);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(29, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(30, authPasswordHint);
        }
 
        Boolean auth_v2 = entity.getAuth_v2();
        if (auth_v2 != null) {
            stmt.bindLong(31, auth_v2 ? 1l: 0l);
        }
 
        Long idAuthRoot = entity.getIdAuthRoot();
        if (idAuthRoot != null) {
            // The id columns are bound as plain longs. This DAO does not check that another row
            // with that id exists.
            stmt.bindLong(32, idAuthRoot);
        }
 
        Long idTopBar = entity.getIdTopBar();
        if (idTopBar != null) {
            stmt.bindLong(33, idTopBar);
        }
 
        Long idBottomNav = entity.getIdBottomNav();
        if (idBottomNav != null) {
            stmt.bindLong(34, idBottomNav);
        }
 
        Boolean isEventV6 = entity.getIsEventV6();
        if (isEventV6 != null) {
            stmt.bindLong(35, isEventV6 ? 1l: 0l);
        }
 
        Long idGDPR = entity.getIdGDPR();
        if (idGDPR != null) {
            // idGDPR is the last column, ordinal 35, bound at 36. A column added after it needs
            // parameter 37 here, offset + 36 in both readEntity methods, a new entry in
            // createTable and the next Properties ordinal.
            stmt.bindLong(36, idGDPR);
        }
    }

    @Override
    protected void attachEntity(InfoEvent entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session. That session is null if the one-argument constructor built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, so the offset alone
        // locates it. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoEvent readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, so the argument order must
        // follow the column order. The offset lets the base class read an entity whose columns
        // start later in a wider cursor row. Each column is tested with isNull first because the
        // typed getters cannot return null.
        InfoEvent entity = new InfoEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // splash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // plang
            cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)), // langs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spimg
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sptime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // splink
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // spreload
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // timezone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // start
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // end
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // password
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // distitle
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // discontent
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // venue
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // address
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // country
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // lat
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // lgt
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // flags
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // splashSponsorOrder
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // splashSponsorReload
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // authRequired
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // authLoginHint
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // authPasswordHint
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // auth_v2
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // idAuthRoot
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // idTopBar
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // idBottomNav
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isEventV6
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35) // idGDPR
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        // Fills an existing entity in place with the same column-to-field mapping as the other
        // readEntity, so the two must change together. Every one of the 36 fields is overwritten,
        // with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL column yields a null list, while an empty string yields a new empty list, so
        // these two stored forms stay distinct after loading.
        entity.setLangs(cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)));
        entity.setSpimg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSptime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSplink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Booleans come back through getShort, so 0 is false and any other stored integer is true.
        entity.setSpreload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTimezone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Rebuilds the Date from the stored milliseconds. A stored 0 becomes the epoch instant,
        // not null.
        entity.setStart(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setEnd(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setPassword(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscontent(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVenue(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountry(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLat(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setLgt(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setFlags(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSplashSponsorOrder(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSplashSponsorReload(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setAuthRequired(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAuthPasswordHint(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuth_v2(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIdAuthRoot(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setIdTopBar(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setIdBottomNav(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setIsEventV6(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        // Last setter, at offset + 35, matching parameter 36 in bindValues.
        entity.setIdGDPR(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, it is the SQLite row id. The id returned by
        // the insert is therefore this entity's key and is copied into it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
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
        // Always true. Both updateKeyAfterInsert and the in-place readEntity depend on the
        // entity's setters.
        return true;
    }
    
    /** Stores a string list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // TextUtils.join appends each item's text, so a null item is stored as the letters null.
        // An item that itself contains a line feed comes back as two items after
        // deserializeStringList.
        return TextUtils.join("\n", list);
    }

    /**
     * Reverses serializeStringList. Empty text yields an empty list. Otherwise the split limit of
     * -1 keeps trailing empty items, so a followed by a line feed yields [a, an empty string]
     * rather than [a].
     */
    private static List<String> deserializeStringList(String value) {
        // This branch also covers a list that held one empty string: it serializes to empty text
        // and so reads back with no items.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // The ArrayList copy makes the result resizable. Arrays.asList on its own is fixed-size
        // and would throw if a caller added or removed items.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }

}
