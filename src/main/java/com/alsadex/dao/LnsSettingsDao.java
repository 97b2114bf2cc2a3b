/*
 * Maps LnsSettings objects to rows of the SQLite table LNS_SETTINGS and back, and builds that
 * table and its ID_MODULE index. Each field has a fixed ordinal in Properties. bindValues writes
 * field n to statement parameter n+1, and both readEntity overloads read it from cursor column
 * offset+n, so the table definition, the projections and these methods must all keep the same
 * column order. Deep loading adds a LEFT JOIN to LNS_MODULE: getSelectDeep builds and caches the
 * SQL, and loadCurrentDeep reads the settings block first and the module block right after it. The
 * stored daoSession supplies the module DAO for the join and is handed to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "LNS_SETTINGS".
 */
public class LnsSettingsDao extends AbstractDao<LnsSettings, Long> {

    /**
     * All 29 columns appear in ordinal order, so a cursor from this query lines up with readEntity
     * at offset 0.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.SOCIAL_BAR_ACTIVATED , T.SOCIAL_BAR_PARAMS , T.DISPLAY_CATEGORIES_COUNTER , T.HIGHLIGHT_ON_TOP , T.DEFAULT_CAT , T.FILTER_OPERATOR , T.FILTER_NAME , T.ALONE_VERSION , T.VERSION , T.FILTERS , T.LIGHT_STATUS , T.TEXT_WITH_MORE , T.HAS_COLOR_PLAN , T.COLOR_PLAN_LABEL , T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS , T.CAT_BG_PLACEHOLDER , T.HEADER_PLACEHOLDER , T.ICON_PLACEHOLDER , T.SHOW_FILTERS_AT_FIRST_LAUNCH , T.HEADER_LIST , T.HEADER_LIST_SHOW_ALL , T.HEADER_LIST_RANDOM , T.HEADER_LIST_TITLE , T.FOOTER_LIST , T.FOOTER_LIST_SHOW_ALL , T.FOOTER_LIST_RANDOM , T.FOOTER_LIST_TITLE   FROM LNS_SETTINGS T ";
    /**
     * DISTINCT applies to the whole selected row; the parentheses only wrap the first expression.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.SOCIAL_BAR_ACTIVATED, T.SOCIAL_BAR_PARAMS, T.DISPLAY_CATEGORIES_COUNTER, T.HIGHLIGHT_ON_TOP, T.DEFAULT_CAT, T.FILTER_OPERATOR, T.FILTER_NAME, T.ALONE_VERSION, T.VERSION, T.FILTERS, T.LIGHT_STATUS, T.TEXT_WITH_MORE, T.HAS_COLOR_PLAN, T.COLOR_PLAN_LABEL, T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS, T.CAT_BG_PLACEHOLDER, T.HEADER_PLACEHOLDER, T.ICON_PLACEHOLDER, T.SHOW_FILTERS_AT_FIRST_LAUNCH, T.HEADER_LIST, T.HEADER_LIST_SHOW_ALL, T.HEADER_LIST_RANDOM, T.HEADER_LIST_TITLE, T.FOOTER_LIST, T.FOOTER_LIST_SHOW_ALL, T.FOOTER_LIST_RANDOM, T.FOOTER_LIST_TITLE  FROM LNS_SETTINGS T ";
    /**
     * The alias gives the first result column the plain name _id, so code that looks that column
     * up by name finds it.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.SOCIAL_BAR_ACTIVATED, T.SOCIAL_BAR_PARAMS, T.DISPLAY_CATEGORIES_COUNTER, T.HIGHLIGHT_ON_TOP, T.DEFAULT_CAT, T.FILTER_OPERATOR, T.FILTER_NAME, T.ALONE_VERSION, T.VERSION, T.FILTERS, T.LIGHT_STATUS, T.TEXT_WITH_MORE, T.HAS_COLOR_PLAN, T.COLOR_PLAN_LABEL, T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS, T.CAT_BG_PLACEHOLDER, T.HEADER_PLACEHOLDER, T.ICON_PLACEHOLDER, T.SHOW_FILTERS_AT_FIRST_LAUNCH, T.HEADER_LIST, T.HEADER_LIST_SHOW_ALL, T.HEADER_LIST_RANDOM, T.HEADER_LIST_TITLE, T.FOOTER_LIST, T.FOOTER_LIST_SHOW_ALL, T.FOOTER_LIST_RANDOM, T.FOOTER_LIST_TITLE  FROM LNS_SETTINGS T ";
    public static final String TABLENAME = "LNS_SETTINGS";

    /**
     * Properties of entity LnsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Id is the only primary key. The ordinal is the cursor offset used in readEntity and one
         * less than the parameter index used in bindValues, so reordering here means changing
         * createTable, bindValues, both readEntity methods and the projections together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, and NULL stands for an unset
         * value.
         */
        public final static Property SocialBarActivated = new Property(2, Boolean.class, "socialBarActivated", false, "SOCIAL_BAR_ACTIVATED");
        public final static Property SocialBarParams = new Property(3, String.class, "socialBarParams", false, "SOCIAL_BAR_PARAMS");
        public final static Property DisplayCategoriesCounter = new Property(4, Boolean.class, "displayCategoriesCounter", false, "DISPLAY_CATEGORIES_COUNTER");
        public final static Property HighlightOnTop = new Property(5, Boolean.class, "highlightOnTop", false, "HIGHLIGHT_ON_TOP");
        public final static Property DefaultCat = new Property(6, String.class, "defaultCat", false, "DEFAULT_CAT");
        public final static Property FilterOperator = new Property(7, String.class, "filterOperator", false, "FILTER_OPERATOR");
        public final static Property FilterName = new Property(8, String.class, "filterName", false, "FILTER_NAME");
        /**
         * Integer properties also use INTEGER columns; bindValues widens them to long.
         */
        public final static Property AloneVersion = new Property(9, Integer.class, "aloneVersion", false, "ALONE_VERSION");
        public final static Property Version = new Property(10, Integer.class, "version", false, "VERSION");
        public final static Property Filters = new Property(11, String.class, "filters", false, "FILTERS");
        public final static Property LightStatus = new Property(12, Boolean.class, "lightStatus", false, "LIGHT_STATUS");
        public final static Property TextWithMore = new Property(13, Boolean.class, "textWithMore", false, "TEXT_WITH_MORE");
        public final static Property HasColorPlan = new Property(14, Boolean.class, "hasColorPlan", false, "HAS_COLOR_PLAN");
        public final static Property ColorPlanLabel = new Property(15, String.class, "colorPlanLabel", false, "COLOR_PLAN_LABEL");
        public final static Property DisplayGroupsOnTopOfListLns = new Property(16, Boolean.class, "displayGroupsOnTopOfListLns", false, "DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS");
        public final static Property CatBgPlaceholder = new Property(17, String.class, "catBgPlaceholder", false, "CAT_BG_PLACEHOLDER");
        public final static Property HeaderPlaceholder = new Property(18, String.class, "headerPlaceholder", false, "HEADER_PLACEHOLDER");
        public final static Property IconPlaceholder = new Property(19, String.class, "iconPlaceholder", false, "ICON_PLACEHOLDER");
        public final static Property ShowFiltersAtFirstLaunch = new Property(20, Boolean.class, "showFiltersAtFirstLaunch", false, "SHOW_FILTERS_AT_FIRST_LAUNCH");
        public final static Property HeaderList = new Property(21, Boolean.class, "headerList", false, "HEADER_LIST");
        public final static Property HeaderListShowAll = new Property(22, Boolean.class, "headerListShowAll", false, "HEADER_LIST_SHOW_ALL");
        public final static Property HeaderListRandom = new Property(23, Boolean.class, "headerListRandom", false, "HEADER_LIST_RANDOM");
        public final static Property HeaderListTitle = new Property(24, String.class, "headerListTitle", false, "HEADER_LIST_TITLE");
        public final static Property FooterList = new Property(25, Boolean.class, "footerList", false, "FOOTER_LIST");
        public final static Property FooterListShowAll = new Property(26, Boolean.class, "footerListShowAll", false, "FOOTER_LIST_SHOW_ALL");
        public final static Property FooterListRandom = new Property(27, Boolean.class, "footerListRandom", false, "FOOTER_LIST_RANDOM");
        public final static Property FooterListTitle = new Property(28, String.class, "footerListTitle", false, "FOOTER_LIST_TITLE");
    }

    /**
     * Jackson skips this field. It is null when the one-argument constructor was used, and
     * getSelectDeep and attachEntity both read it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Lazily built deep-select SQL; it stays null until getSelectDeep first runs and is then
     * reused.
     */
    private String selectDeep;

    /**
     * No session is stored here, so the deep methods, which reach the module DAO through
     * daoSession, need the two-argument constructor.
     */
    public LnsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the superclass and also kept here for the deep join and for
     * attachEntity.
     */
    public LnsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the table and index statements become no-ops on a database that already
        // has them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and gets a value on insert
        // when left NULL. The index created next serves queries that filter on ID_MODULE.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'SOCIAL_BAR_ACTIVATED' INTEGER," + // 2: socialBarActivated
                "'SOCIAL_BAR_PARAMS' TEXT," + // 3: socialBarParams
                "'DISPLAY_CATEGORIES_COUNTER' INTEGER," + // 4: displayCategoriesCounter
                "'HIGHLIGHT_ON_TOP' INTEGER," + // 5: highlightOnTop
                "'DEFAULT_CAT' TEXT," + // 6: defaultCat
                "'FILTER_OPERATOR' TEXT," + // 7: filterOperator
                "'FILTER_NAME' TEXT," + // 8: filterName
                "'ALONE_VERSION' INTEGER," + // 9: aloneVersion
                "'VERSION' INTEGER," + // 10: version
                "'FILTERS' TEXT," + // 11: filters
                "'LIGHT_STATUS' INTEGER," + // 12: lightStatus
                "'TEXT_WITH_MORE' INTEGER," + // 13: textWithMore
                "'HAS_COLOR_PLAN' INTEGER," + // 14: hasColorPlan
                "'COLOR_PLAN_LABEL' TEXT," + // 15: colorPlanLabel
                "'DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS' INTEGER," + // 16: displayGroupsOnTopOfListLns
                "'CAT_BG_PLACEHOLDER' TEXT," + // 17: catBgPlaceholder
                "'HEADER_PLACEHOLDER' TEXT," + // 18: headerPlaceholder
                "'ICON_PLACEHOLDER' TEXT," + // 19: iconPlaceholder
                "'SHOW_FILTERS_AT_FIRST_LAUNCH' INTEGER," + // 20: showFiltersAtFirstLaunch
                "'HEADER_LIST' INTEGER," + // 21: headerList
                "'HEADER_LIST_SHOW_ALL' INTEGER," + // 22: headerListShowAll
                "'HEADER_LIST_RANDOM' INTEGER," + // 23: headerListRandom
                "'HEADER_LIST_TITLE' TEXT," + // 24: headerListTitle
                "'FOOTER_LIST' INTEGER," + // 25: footerList
                "'FOOTER_LIST_SHOW_ALL' INTEGER," + // 26: footerListShowAll
                "'FOOTER_LIST_RANDOM' INTEGER," + // 27: footerListRandom
                "'FOOTER_LIST_TITLE' TEXT);"); // 28: footerListTitle
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_SETTINGS_ID_MODULE ON LNS_SETTINGS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSettings entity) {
        // The statement is reused between entities and null fields are simply not bound. Clearing
        // first makes every skipped parameter bind as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // The hook runs before any getter is read, so whatever it changes on the entity is what
        // gets bound.
        entity.onBeforeSave();
 
        // Parameter indexes start at 1, so Id (ordinal 0) binds to 1. A null id leaves parameter 1
        // NULL, and SQLite then assigns a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean socialBarActivated = entity.getSocialBarActivated();
        if (socialBarActivated != null) {
            // true binds as 1 and false as 0, which readEntity turns back into Booleans.
            stmt.bindLong(3, socialBarActivated ? 1L: 0L);
        }
 
        String socialBarParams = entity.getSocialBarParams();
        if (socialBarParams != null) {
            stmt.bindString(4, socialBarParams);
        }
 
        Boolean displayCategoriesCounter = entity.getDisplayCategoriesCounter();
        if (displayCategoriesCounter != null) {
            stmt.bindLong(5, displayCategoriesCounter ? 1L: 0L);
        }
 
        Boolean highlightOnTop = entity.getHighlightOnTop();
        if (highlightOnTop != null) {
            stmt.bindLong(6, highlightOnTop ? 1L: 0L);
        }
 
        String defaultCat = entity.getDefaultCat();
        if (defaultCat != null) {
            stmt.bindString(7, defaultCat);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(8, filterOperator);
        }
 
        String filterName = entity.getFilterName();
        if (filterName != null) {
            stmt.bindString(9, filterName);
        }
 
        Integer aloneVersion = entity.getAloneVersion();
        if (aloneVersion != null) {
            // Integer values are unboxed and widened to long for bindLong.
            stmt.bindLong(10, aloneVersion);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
 
        String filters = entity.getFilters();
        if (filters != null) {
            stmt.bindString(12, filters);
        }
 
        Boolean lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(13, lightStatus ? 1L: 0L);
        }
 
        Boolean textWithMore = entity.getTextWithMore();
        if (textWithMore != null) {
            stmt.bindLong(14, textWithMore ? 1L: 0L);
        }
 
        Boolean hasColorPlan = entity.getHasColorPlan();
        if (hasColorPlan != null) {
            stmt.bindLong(15, hasColorPlan ? 1L: 0L);
        }
 
        String colorPlanLabel = entity.getColorPlanLabel();
        if (colorPlanLabel != null) {
            stmt.bindString(16, colorPlanLabel);
        }
 
        Boolean displayGroupsOnTopOfListLns = entity.getDisplayGroupsOnTopOfListLns();
        if (displayGroupsOnTopOfListLns != null) {
            stmt.bindLong(17, displayGroupsOnTopOfListLns ? 1L: 0L);
        }
 
        String catBgPlaceholder = entity.getCatBgPlaceholder();
        if (catBgPlaceholder != null) {
            stmt.bindString(18, catBgPlaceholder);
        }
 
        String headerPlaceholder = entity.getHeaderPlaceholder();
        if (headerPlaceholder != null) {
            stmt.bindString(19, headerPlaceholder);
        }
 
        String iconPlaceholder = entity.getIconPlaceholder();
        if (iconPlaceholder != null) {
            stmt.bindString(20, iconPlaceholder);
        }
 
        Boolean showFiltersAtFirstLaunch = entity.getShowFiltersAtFirstLaunch();
        if (showFiltersAtFirstLaunch != null) {
            stmt.bindLong(21, showFiltersAtFirstLaunch ? 1L: 0L);
        }
 
        Boolean headerList = entity.getHeaderList();
        if (headerList != null) {
            stmt.bindLong(22, headerList ? 1L: 0L);
        }
 
        Boolean headerListShowAll = entity.getHeaderListShowAll();
        if (headerListShowAll != null) {
            stmt.bindLong(23, headerListShowAll ? 1L: 0L);
        }
 
        Boolean headerListRandom = entity.getHeaderListRandom();
        if (headerListRandom != null) {
            stmt.bindLong(24, headerListRandom ? 1L: 0L);
        }
 
        String headerListTitle = entity.getHeaderListTitle();
        if (headerListTitle != null) {
            stmt.bindString(25, headerListTitle);
        }
 
        Boolean footerList = entity.getFooterList();
        if (footerList != null) {
            stmt.bindLong(26, footerList ? 1L: 0L);
        }
 
        Boolean footerListShowAll = entity.getFooterListShowAll();
        if (footerListShowAll != null) {
            stmt.bindLong(27, footerListShowAll ? 1L: 0L);
        }
 
        Boolean footerListRandom = entity.getFooterListRandom();
        if (footerListRandom != null) {
            stmt.bindLong(28, footerListRandom ? 1L: 0L);
        }
 
        String footerListTitle = entity.getFooterListTitle();
        if (footerListTitle != null) {
            // Index 29 is the last parameter, matching the 29 columns from ordinal 0 to 28.
            stmt.bindString(29, footerListTitle);
        }
    }

    @Override
    protected void attachEntity(LnsSettings entity) {
        // The superclass registers the entity before the session is set on it. With the
        // one-argument constructor the session passed is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSettings readEntity(Cursor cursor, int offset) {
        // Arguments must follow the LnsSettings constructor's parameter order, which here is the
        // ordinal order. Booleans are decoded as any nonzero value, so a stored 2 reads as true
        // and 0 as false, and a NULL column gives null rather than false.
        LnsSettings entity = new LnsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // socialBarActivated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialBarParams
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // displayCategoriesCounter
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // highlightOnTop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defaultCat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filterOperator
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filterName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // aloneVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filters
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // lightStatus
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // textWithMore
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // hasColorPlan
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // colorPlanLabel
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // displayGroupsOnTopOfListLns
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // catBgPlaceholder
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // headerPlaceholder
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // iconPlaceholder
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // showFiltersAtFirstLaunch
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // headerList
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // headerListShowAll
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // headerListRandom
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // headerListTitle
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // footerList
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // footerListShowAll
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // footerListRandom
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // footerListTitle
        );
        // The new instance is returned as is; registering it in the identity scope is left to the
        // caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSettings entity, int offset) {
        // Fills an existing instance in place instead of creating one. Every setter is called, so
        // a NULL column also overwrites a previously set value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSocialBarActivated(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSocialBarParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayCategoriesCounter(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHighlightOnTop(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDefaultCat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilterOperator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAloneVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFilters(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLightStatus(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setTextWithMore(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setHasColorPlan(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setColorPlanLabel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDisplayGroupsOnTopOfListLns(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCatBgPlaceholder(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeaderPlaceholder(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIconPlaceholder(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShowFiltersAtFirstLaunch(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setHeaderList(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setHeaderListShowAll(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setHeaderListRandom(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setHeaderListTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFooterList(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setFooterListShowAll(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setFooterListRandom(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setFooterListTitle(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSettings entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the new primary key.
        // For example, an entity inserted with a null id that gets rowId 7 ends up with id 7, and
        // 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSettings entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing instances be updated and refreshed in place through the
        // setters used by readEntity(Cursor, LnsSettings, int).
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The select lists the settings columns under alias T, then the module columns under
            // T0. The LEFT JOIN keeps settings rows with no matching module, and their T0 columns
            // come back NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The module DAO's column list sets the second block. Only this DAO's column count is
            // needed later to find where that block starts.
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(" FROM LNS_SETTINGS T");
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            // The trailing space lets callers append "WHERE ..." or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        // The settings entity is read from offset 0. lock tells loadCurrent whether to take the
        // identity-scope lock itself.
        LnsSettings entity = loadCurrent(cursor, 0, lock);
        // The module block starts right after this DAO's 29 columns, at cursor index 29.
        int offset = getAllColumns().length;

        // The module is read from the same cursor row and set on the entity as its related object.
        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));

        return entity;    
    }
 
    public LnsSettings loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column; here that is Id.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // The appended condition compares T._id with a single ? placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text. Because _id has INTEGER affinity, SQLite compares "42"
        // numerically with 42.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null. _id is unique, so a second row can only come from the
            // join, when several LNS_MODULE rows share the matched ID, and that case throws.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Only one row is read, so loadCurrentDeep is allowed to lock the identity scope
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LnsSettings objects. */
    public List<LnsSettings> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves that much room in the identity scope.
        int count = cursor.getCount();
        List<LnsSettings> list = new ArrayList<LnsSettings>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch, which is why each row is loaded with
            // lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list and never touches the identity scope. The cursor is
        // left open for the caller.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor, which does not close the cursor, and closes it even if loading
     * throws.
     */
    protected List<LnsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsSettings> queryDeep(String where, String... selectionArg) {
        // where is appended after the deep select's trailing space, so it must begin with its own
        // clause, for example queryDeep("WHERE T.ID_MODULE = ?", "m1"). Columns should be
        // qualified with T or T0, since both tables are joined. selectionArg values bind to the ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
