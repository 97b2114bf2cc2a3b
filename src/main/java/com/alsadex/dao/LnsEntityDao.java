/*
 * Maps LnsEntity objects to rows of the LNS_ENTITY SQLite table through greenDAO: it creates the
 * table, fixes the column order and converts each field to and from a column. Writes go through
 * bindValues, which binds properties at 1-based positions. Reads go through the readEntity
 * overloads, which take the same columns from 0-based cursor offsets, so both depend on the
 * Properties ordinals. The daoSession passed in at construction is shared by attachEntity and by
 * the deep queries. Those queries LEFT JOIN the module, design sheet, profile settings and
 * redirect tables and hand each slice of the joined row to that table's DAO. Marker string lists
 * are flattened into one TEXT column and split back on read.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "LNS_ENTITY".
*/
public class LnsEntityDao extends AbstractDao<LnsEntity, String> {

    /**
     * Selects the 36 columns in Properties order from alias T; the trailing space lets a caller
     * append a WHERE or ORDER BY clause directly.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.NAME , T.NAME2 , T.PRINCIPAL , T.BADGE , T.DESCRIPTION , T.DESCRIPTION2 , T.ICON , T.START_DATE , T.END_DATE , T.HIGHLIGHTED , T.HEADER_IMAGE , T.LIKE_COUNT , T.CHECK_IN_COUNT , T.LIGHT_STATUS , T.MARKERS , T.REDIRECT , T.IS_IN_FOOTER , T.IS_IN_HEADER , T.FOOTER_IMG , T.FOOTER_TITLE , T.FOOTER_TITLE2 , T.ID_SHEET_LNS_DESIGN , T.ID_FOOTER_REDIRECT , T.ID_MODULE , T.STRUCTURE_ID , T.ISMYPROFILE , T.UNIK , T.LOGIN , T.FOOTER , T.FOOTER2 , T.FOOTER3 , T.STATUS , T.AVAILABILITY , T.LAST_ACTIVITY , T.ID_PROFILE_SETTINGS   FROM LNS_ENTITY T ";
    /**
     * In SQL, DISTINCT applies to the whole selected row, so the parentheses around T.ID do not
     * restrict it to the id; rows that differ in any column stay separate.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  FROM LNS_ENTITY T ";
    /**
     * Renames the id column to _id, the column name Android's CursorAdapter looks up, while every
     * other column keeps its table name.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  FROM LNS_ENTITY T ";
    public static final String TABLENAME = "LNS_ENTITY";

    /** Properties of entity LnsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal is the 0-based column position that readEntity reads at offset + ordinal, and
         * ordinal plus one is the bind position in bindValues, so id is column 0 and bind 1. The
         * true flag marks ID as the primary key, held as TEXT.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property Principal = new Property(3, Boolean.class, "principal", false, "PRINCIPAL");
        public final static Property Badge = new Property(4, String.class, "badge", false, "BADGE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Description2 = new Property(6, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch.
         */
        public final static Property StartDate = new Property(8, Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(9, Date.class, "endDate", false, "END_DATE");
        public final static Property Highlighted = new Property(10, Boolean.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property HeaderImage = new Property(11, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property LikeCount = new Property(12, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property CheckInCount = new Property(13, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
        public final static Property LightStatus = new Property(14, Integer.class, "lightStatus", false, "LIGHT_STATUS");
        /**
         * Declared as List but kept in a TEXT column; see serializeStringList.
         */
        public final static Property Markers = new Property(15, List.class, "markers", false, "MARKERS");
        public final static Property Redirect = new Property(16, String.class, "redirect", false, "REDIRECT");
        public final static Property IsInFooter = new Property(17, Boolean.class, "isInFooter", false, "IS_IN_FOOTER");
        public final static Property IsInHeader = new Property(18, Boolean.class, "isInHeader", false, "IS_IN_HEADER");
        public final static Property FooterImg = new Property(19, String.class, "footerImg", false, "FOOTER_IMG");
        public final static Property FooterTitle = new Property(20, String.class, "footerTitle", false, "FOOTER_TITLE");
        public final static Property FooterTitle2 = new Property(21, String.class, "footerTitle2", false, "FOOTER_TITLE2");
        /**
         * Foreign key that getSelectDeep joins to DESIGN_SHEET_LNS on its _id.
         */
        public final static Property IdSheetLnsDesign = new Property(22, Long.class, "idSheetLnsDesign", false, "ID_SHEET_LNS_DESIGN");
        /**
         * Joined to REDIRECT on its _id to fill the footer redirect in deep loads.
         */
        public final static Property IdFooterRedirect = new Property(23, Long.class, "idFooterRedirect", false, "ID_FOOTER_REDIRECT");
        /**
         * Joined to LNS_MODULE.ID in deep loads, and the filter column of
         * _queryLnsModule_LnsEntityList.
         */
        public final static Property IdModule = new Property(24, String.class, "idModule", false, "ID_MODULE");
        public final static Property Structure_id = new Property(25, String.class, "structure_id", false, "STRUCTURE_ID");
        public final static Property Ismyprofile = new Property(26, Boolean.class, "ismyprofile", false, "ISMYPROFILE");
        public final static Property Unik = new Property(27, String.class, "unik", false, "UNIK");
        public final static Property Login = new Property(28, String.class, "login", false, "LOGIN");
        public final static Property Footer = new Property(29, String.class, "footer", false, "FOOTER");
        public final static Property Footer2 = new Property(30, String.class, "footer2", false, "FOOTER2");
        public final static Property Footer3 = new Property(31, String.class, "footer3", false, "FOOTER3");
        public final static Property Status = new Property(32, String.class, "status", false, "STATUS");
        public final static Property Availability = new Property(33, String.class, "availability", false, "AVAILABILITY");
        public final static Property LastActivity = new Property(34, String.class, "lastActivity", false, "LAST_ACTIVITY");
        /**
         * Ordinal 35 is the last column, so a row holds 36 columns and bindValues uses positions 1
         * to 36.
         */
        public final static Property IdProfileSettings = new Property(35, Long.class, "idProfileSettings", false, "ID_PROFILE_SETTINGS");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loading needs the session constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryLnsModule_LnsEntityList and reused afterwards with a new
     * parameter.
     */
    @JsonIgnore
    private Query<LnsEntity> lnsModule_LnsEntityListQuery;

    /**
     * Leaves daoSession null, so entities attached through this instance get a null session.
     */
    public LnsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LnsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in this class as well, so the deep-join code can reach the other DAOs of the same
        // session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Every index statement gets the same prefix, so with ifNotExists true a second call fails
        // neither on the table nor on any index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reading and binding go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ENTITY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'NAME2' TEXT," + // 2: name2
                "'PRINCIPAL' INTEGER," + // 3: principal
                "'BADGE' TEXT," + // 4: badge
                "'DESCRIPTION' TEXT," + // 5: description
                "'DESCRIPTION2' TEXT," + // 6: description2
                "'ICON' TEXT," + // 7: icon
                "'START_DATE' INTEGER," + // 8: startDate
                "'END_DATE' INTEGER," + // 9: endDate
                "'HIGHLIGHTED' INTEGER," + // 10: highlighted
                "'HEADER_IMAGE' TEXT," + // 11: headerImage
                "'LIKE_COUNT' INTEGER," + // 12: likeCount
                "'CHECK_IN_COUNT' INTEGER," + // 13: CheckInCount
                "'LIGHT_STATUS' INTEGER," + // 14: lightStatus
                "'MARKERS' TEXT," + // 15: markers
                "'REDIRECT' TEXT," + // 16: redirect
                "'IS_IN_FOOTER' INTEGER," + // 17: isInFooter
                "'IS_IN_HEADER' INTEGER," + // 18: isInHeader
                "'FOOTER_IMG' TEXT," + // 19: footerImg
                "'FOOTER_TITLE' TEXT," + // 20: footerTitle
                "'FOOTER_TITLE2' TEXT," + // 21: footerTitle2
                "'ID_SHEET_LNS_DESIGN' INTEGER," + // 22: idSheetLnsDesign
                "'ID_FOOTER_REDIRECT' INTEGER," + // 23: idFooterRedirect
                "'ID_MODULE' TEXT," + // 24: idModule
                "'STRUCTURE_ID' TEXT," + // 25: structure_id
                "'ISMYPROFILE' INTEGER," + // 26: ismyprofile
                "'UNIK' TEXT," + // 27: unik
                "'LOGIN' TEXT," + // 28: login
                "'FOOTER' TEXT," + // 29: footer
                "'FOOTER2' TEXT," + // 30: footer2
                "'FOOTER3' TEXT," + // 31: footer3
                "'STATUS' TEXT," + // 32: status
                "'AVAILABILITY' TEXT," + // 33: availability
                "'LAST_ACTIVITY' TEXT," + // 34: lastActivity
                "'ID_PROFILE_SETTINGS' INTEGER);"); // 35: idProfileSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME ON LNS_ENTITY" +
                " (NAME);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME2 ON LNS_ENTITY" +
                " (NAME2);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_PRINCIPAL ON LNS_ENTITY" +
                " (PRINCIPAL);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_BADGE ON LNS_ENTITY" +
                " (BADGE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_SHEET_LNS_DESIGN ON LNS_ENTITY" +
                " (ID_SHEET_LNS_DESIGN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_FOOTER_REDIRECT ON LNS_ENTITY" +
                " (ID_FOOTER_REDIRECT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_MODULE ON LNS_ENTITY" +
                " (ID_MODULE);");
        // The indexes cover the two name columns, principal, badge and the four foreign-key
        // columns that the deep joins and the module lookup filter on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_PROFILE_SETTINGS ON LNS_ENTITY" +
                " (ID_PROFILE_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ENTITY'";
        // SQLite drops a table's indexes together with the table, so no separate index drops are
        // issued.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsEntity entity) {
        // The statement is reused across rows. Clearing resets every parameter to NULL, so a null
        // property leaves its column NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        // Called before any getter is read, so the values bound are the ones present after it
        // returns.
        entity.onBeforeSave();
        
        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: ordinal 0 goes to position 1, and every later field
            // follows this ordinal + 1 rule.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        Boolean principal = entity.getPrincipal();
        if (principal != null) {
            // A Boolean becomes 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(4, principal ? 1l: 0l);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(5, badge);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(7, description2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as epoch milliseconds: a Date of 1000 ms is written as 1000 and read back as
            // new Date(1000).
            stmt.bindLong(9, startDate.getTime());
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(10, endDate.getTime());
        }
 
        Boolean highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(11, highlighted ? 1l: 0l);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(12, headerImage);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // The Integer is widened to long for binding; reading uses getInt, which fits because
            // only int values are written here.
            stmt.bindLong(13, likeCount);
        }
 
        Integer CheckInCount = entity.getCheckInCount();
        if (CheckInCount != null) {
            stmt.bindLong(14, CheckInCount);
        }
 
        Integer lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(15, lightStatus);
        }
 
        List<String> markers = entity.getMarkers();
        if (markers != null) {
            // A null list leaves MARKERS NULL. A non-null list, even an empty one, is written as
            // text; for example, items a and b are joined by a line feed.
            stmt.bindString(16, serializeStringList(markers));
        }
 
        String redirect = entity.getRedirect();
        if (redirect != null) {
            stmt.bindString(17, redirect);
        }
 
        Boolean isInFooter = entity.getIsInFooter();
        if (isInFooter != null) {
            stmt.bindLong(18, isInFooter ? 1l: 0l);
        }
 
        Boolean isInHeader = entity.getIsInHeader();
        if (isInHeader != null) {
            stmt.bindLong(19, isInHeader ? 1l: 0l);
        }
 
        String footerImg = entity.getFooterImg();
        if (footerImg != null) {
            stmt.bindString(20, footerImg);
        }
 
        String footerTitle = entity.getFooterTitle();
        if (footerTitle != null) {
            stmt.bindString(21, footerTitle);
        }
 
        String footerTitle2 = entity.getFooterTitle2();
        if (footerTitle2 != null) {
            stmt.bindString(22, footerTitle2);
        }
 
        Long idSheetLnsDesign = entity.getIdSheetLnsDesign();
        if (idSheetLnsDesign != null) {
            stmt.bindLong(23, idSheetLnsDesign);
        }
 
        Long idFooterRedirect = entity.getIdFooterRedirect();
        if (idFooterRedirect != null) {
            stmt.bindLong(24, idFooterRedirect);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(25, idModule);
        }
 
        String structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindString(26, structure_id);
        }
 
        Boolean ismyprofile = entity.getIsmyprofile();
        if (ismyprofile != null) {
            stmt.bindLong(27, ismyprofile ? 1l: 0l);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(28, unik);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(29, login);
        }
 
        String footer = entity.getFooter();
        if (footer != null) {
            stmt.bindString(30, footer);
        }
 
        String footer2 = entity.getFooter2();
        if (footer2 != null) {
            stmt.bindString(31, footer2);
        }
 
        String footer3 = entity.getFooter3();
        if (footer3 != null) {
            stmt.bindString(32, footer3);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(33, status);
        }
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(34, availability);
        }
 
        String lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            stmt.bindString(35, lastActivity);
        }
 
        Long idProfileSettings = entity.getIdProfileSettings();
        if (idProfileSettings != null) {
            stmt.bindLong(36, idProfileSettings);
        }
    }

    @Override
    protected void attachEntity(LnsEntity entity) {
        super.attachEntity(entity);
        // Gives each loaded or inserted entity the session, so its relation getters can reach the
        // other DAOs; with the one-argument constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT ID column at the start of the entity's columns; a NULL there yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsEntity readEntity(Cursor cursor, int offset) {
        // Follows the Properties ordinal order. Each column is tested with isNull first, so
        // nullable wrapper fields stay null instead of becoming 0, false or an empty string.
        LnsEntity entity = new LnsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // principal
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // badge
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // startDate
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // endDate
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // highlighted
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // headerImage
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // likeCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // CheckInCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // lightStatus
            cursor.isNull(offset + 15) ? null : deserializeStringList(cursor.getString(offset + 15)), // markers
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // redirect
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isInFooter
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isInHeader
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // footerImg
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // footerTitle
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // footerTitle2
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // idSheetLnsDesign
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // idFooterRedirect
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // idModule
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // structure_id
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // ismyprofile
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // unik
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // login
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // footer
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // footer2
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // footer3
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // status
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // availability
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lastActivity
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35) // idProfileSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, so a refreshed
        // entity carries exactly the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Because the test is getShort != 0, any stored nonzero number reads as true, not only 1.
        entity.setPrincipal(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBadge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setHighlighted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHeaderImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLikeCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCheckInCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLightStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // A NULL column gives a null list, while empty text gives an empty list; see
        // deserializeStringList.
        entity.setMarkers(cursor.isNull(offset + 15) ? null : deserializeStringList(cursor.getString(offset + 15)));
        entity.setRedirect(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsInFooter(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsInHeader(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setFooterImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFooterTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFooterTitle2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIdSheetLnsDesign(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setIdFooterRedirect(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIdModule(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStructure_id(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsmyprofile(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setUnik(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLogin(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFooter(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFooter2(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFooter3(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setStatus(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAvailability(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLastActivity(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIdProfileSettings(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsEntity entity, long rowId) {
        // The key is the entity's own text ID, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsEntity entity) {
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
        // Tells greenDAO that rows of this table may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "lnsEntityList" to-many relationship of LnsModule. */
    public synchronized List<LnsEntity> _queryLnsModule_LnsEntityList(String idModule) {
        // Synchronized because the cached query is created in, and replaced in, this shared field.
        if (lnsModule_LnsEntityListQuery == null) {
            QueryBuilder<LnsEntity> queryBuilder = queryBuilder();
            // idModule becomes query parameter 0, which later calls replace.
            queryBuilder.where(Properties.IdModule.eq(idModule));
            // The query is compiled once; each later call only changes its parameter.
            lnsModule_LnsEntityListQuery = queryBuilder.build();
        } else {
            (lnsModule_LnsEntityListQuery = lnsModule_LnsEntityListQuery.forCurrentThread()).setParameter(0, idModule);
        }
        // On later calls, forCurrentThread gives a query instance for the calling thread. That
        // instance is stored back before parameter 0 is set, so list runs with the latest
        // idModule.
        return lnsModule_LnsEntityListQuery.list();
    }

    /**
     * Cached SQL of the joined select, built once by getSelectDeep and reused by every deep query.
     */
    private String selectDeep;

    /**
     * Column groups come in a fixed order, T and then T0 to T3, and loadCurrentDeep reads them at
     * offsets in that same order; changing one without the other shifts every related entity.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Related tables are reached through daoSession, so this needs a DAO built with a
            // session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDesignSheetLnsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProfileSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getRedirectDao().getAllColumns());
            builder.append(" FROM LNS_ENTITY T");
            // LEFT JOINs keep an LnsEntity row even when its foreign-key column is NULL or matches
            // no row; the related columns then come back NULL.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN DESIGN_SHEET_LNS T1 ON T.'ID_SHEET_LNS_DESIGN'=T1.'_id'");
            builder.append(" LEFT JOIN PROFILE_SETTINGS T2 ON T.'ID_PROFILE_SETTINGS'=T2.'_id'");
            builder.append(" LEFT JOIN REDIRECT T3 ON T.'ID_FOOTER_REDIRECT'=T3.'_id'");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity comes from columns 0 onward; lock tells the superclass whether to lock
        // the identity scope for this one row.
        LnsEntity entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after this table's 36.
        int offset = getAllColumns().length;

        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));
        // Each step adds the previous table's column count. For example, if LnsModule had 5
        // columns, DesignSheetLns would start at 36 + 5 = 41.
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        entity.setDesignSheetLns(loadCurrentOther(daoSession.getDesignSheetLnsDao(), cursor, offset));
        offset += daoSession.getDesignSheetLnsDao().getAllColumns().length;

        entity.setProfileSettings(loadCurrentOther(daoSession.getProfileSettingsDao(), cursor, offset));
        offset += daoSession.getProfileSettingsDao().getAllColumns().length;

        // The last group needs no offset update, since nothing follows it.
        entity.setFooterRedirect(loadCurrentOther(daoSession.getRedirectDao(), cursor, offset));

        return entity;    
    }

    /**
     * The key's toString is bound against the ID column, so a key of 42 matches the text ID "42".
     */
    public LnsEntity loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column, which here is
        // only ID.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Bound as a string, the only argument type rawQuery accepts.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row means the key matched duplicates, which raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not run inside a batch that already holds
            // the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LnsEntity objects. */
    public List<LnsEntity> loadAllDeepFromCursor(Cursor cursor) {
        // Presizes the list to the row count; an empty cursor skips the loop and returns an empty
        // list without locking.
        int count = cursor.getCount();
        List<LnsEntity> list = new ArrayList<LnsEntity>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once for the whole batch and reserves room for count entries, which is why
                // each row is then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure on one row does not leave the identity scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even if loading throws; the caller hands over ownership of it.
     */
    protected List<LnsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsEntity> queryDeep(String where, String... selectionArg) {
        // where is appended after the joined select, so it must start with WHERE or another
        // clause. Its columns need the T alias, because joined tables also have an ID column.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Lazily loaded entities selected by the given clauses (joins, WHERE, GROUP BY, ORDER BY), which
     * follow the plain select of all columns of T, as LnsListRequest.buildForList builds them.
     */
    public LazyList<LnsEntity> queryLazy(String where, String... selectionArg) {
        // The cast passes the string array as the varargs array itself rather than as one element.
        // The LazyList reads rows from its cursor as they are accessed, so callers close it when
        // done.
        return queryRawCreate(where, (Object[]) selectionArg).listLazy();
    }

    /** Same selection as {@link #queryLazy(String, String...)}, as a raw cursor the caller closes. */
    public Cursor queryCursor(String where, String... selectionArg) {
        // The caller owns the returned cursor and must close it; no entities are built from it.
        return db.rawQuery(statements.getSelectAll() + where, selectionArg);
    }

    /** Stores the markers list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // For example, items a and b become a, line feed, b, and an empty list becomes an empty
        // string.
        return TextUtils.join("\n", list);
    }

    /**
     * Splits the MARKERS text back into a new mutable list, the reverse of serializeStringList.
     */
    private static List<String> deserializeStringList(String value) {
        // Empty text gives an empty list, so a stored list holding a single empty string also
        // reads back as an empty list.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // Limit -1 keeps trailing empty items, so a followed by a line feed splits into a and an
        // empty string, matching what was written.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }
 
}
