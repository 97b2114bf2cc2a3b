/*
 * Maps Plan objects to a 38-column SQLite table keyed by a text ID and indexed on MODULE_ID, and
 * lists the plans of one module in SORT order. Each field's Properties ordinal, 0 to 37, is its
 * CREATE TABLE position, its cursor offset and its bind index minus one. Adding or moving a column
 * therefore means editing Properties, createTable, bindValues and both readEntity methods
 * together. Null wrapper values are stored as SQL NULL. _queryMapModule_Maps builds one
 * parameterised query on first use and reuses it afterwards.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Plan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PLAN".
 */
public class PlanDao extends AbstractDao<Plan, String> {

    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the text primary key; the column is declared NOT NULL, so a Plan cannot be
         * stored without an id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * moduleId is the column _queryMapModule_Maps filters on and the one indexed by
         * IDX_PLAN_MODULE_ID.
         */
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Hall = new Property(4, String.class, "hall", false, "HALL");
        /**
         * A nullable Boolean kept in an INTEGER column as 1 for true and 0 for false; null stays
         * SQL NULL, giving three states.
         */
        public final static Property Is3dDefaultEnabled = new Property(5, Boolean.class, "is3dDefaultEnabled", false, "IS3D_DEFAULT_ENABLED");
        /**
         * SORT is the column the module query orders by in ascending order; in SQLite, rows with a
         * NULL sort come first.
         */
        public final static Property Sort = new Property(6, Integer.class, "sort", false, "SORT");
        /**
         * Float properties are stored in REAL columns and read back with getFloat, so values pass
         * through double in SQLite and are narrowed to float on read.
         */
        public final static Property WallHeight = new Property(7, Float.class, "wallHeight", false, "WALL_HEIGHT");
        public final static Property Echelle = new Property(8, Float.class, "echelle", false, "ECHELLE");
        public final static Property ImageUrl = new Property(9, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Lod = new Property(10, Integer.class, "lod", false, "LOD");
        public final static Property ImageWidth = new Property(11, Integer.class, "imageWidth", false, "IMAGE_WIDTH");
        public final static Property ImageHeight = new Property(12, Integer.class, "imageHeight", false, "IMAGE_HEIGHT");
        public final static Property ThumbUrl = new Property(13, String.class, "thumbUrl", false, "THUMB_URL");
        /**
         * Ordinals 14 to 25 are twelve nullable Integer columns, stored as INTEGER and read with
         * getInt, in four groups of fill, stroke and text.
         */
        public final static Property ColorGlobalFill = new Property(14, Integer.class, "colorGlobalFill", false, "COLOR_GLOBAL_FILL");
        public final static Property ColorGlobalStroke = new Property(15, Integer.class, "colorGlobalStroke", false, "COLOR_GLOBAL_STROKE");
        public final static Property ColorGlobalText = new Property(16, Integer.class, "colorGlobalText", false, "COLOR_GLOBAL_TEXT");
        public final static Property ColorHoverFill = new Property(17, Integer.class, "colorHoverFill", false, "COLOR_HOVER_FILL");
        public final static Property ColorHoverStroke = new Property(18, Integer.class, "colorHoverStroke", false, "COLOR_HOVER_STROKE");
        public final static Property ColorHoverText = new Property(19, Integer.class, "colorHoverText", false, "COLOR_HOVER_TEXT");
        public final static Property ColorHighlightFill = new Property(20, Integer.class, "colorHighlightFill", false, "COLOR_HIGHLIGHT_FILL");
        public final static Property ColorHighlightStroke = new Property(21, Integer.class, "colorHighlightStroke", false, "COLOR_HIGHLIGHT_STROKE");
        public final static Property ColorHighlightText = new Property(22, Integer.class, "colorHighlightText", false, "COLOR_HIGHLIGHT_TEXT");
        public final static Property ColorFavoriteFill = new Property(23, Integer.class, "colorFavoriteFill", false, "COLOR_FAVORITE_FILL");
        public final static Property ColorFavoriteStroke = new Property(24, Integer.class, "colorFavoriteStroke", false, "COLOR_FAVORITE_STROKE");
        public final static Property ColorFavoriteText = new Property(25, Integer.class, "colorFavoriteText", false, "COLOR_FAVORITE_TEXT");
        /**
         * Ordinals 26 to 31 are nullable Double columns stored as REAL and read with getDouble, so
         * they keep full double precision.
         */
        public final static Property LatLonBoxNorth = new Property(26, Double.class, "latLonBoxNorth", false, "LAT_LON_BOX_NORTH");
        public final static Property LatLonBoxSouth = new Property(27, Double.class, "latLonBoxSouth", false, "LAT_LON_BOX_SOUTH");
        public final static Property LatLonBoxEast = new Property(28, Double.class, "latLonBoxEast", false, "LAT_LON_BOX_EAST");
        public final static Property LatLonBoxWest = new Property(29, Double.class, "latLonBoxWest", false, "LAT_LON_BOX_WEST");
        public final static Property LatLonBoxRotation = new Property(30, Double.class, "latLonBoxRotation", false, "LAT_LON_BOX_ROTATION");
        public final static Property LatLonBoxAltitude = new Property(31, Double.class, "latLonBoxAltitude", false, "LAT_LON_BOX_ALTITUDE");
        /**
         * Ordinals 32 to 36 mix one Float scale with four Integer values; each keeps the bind and
         * read types of its own wrapper type.
         */
        public final static Property PathfindingScale = new Property(32, Float.class, "pathfindingScale", false, "PATHFINDING_SCALE");
        public final static Property PathfindingX = new Property(33, Integer.class, "pathfindingX", false, "PATHFINDING_X");
        public final static Property PathfindingY = new Property(34, Integer.class, "pathfindingY", false, "PATHFINDING_Y");
        public final static Property PathfindingWidth = new Property(35, Integer.class, "pathfindingWidth", false, "PATHFINDING_WIDTH");
        public final static Property PathfindingHeight = new Property(36, Integer.class, "pathfindingHeight", false, "PATHFINDING_HEIGHT");
        /**
         * Last ordinal, 37, so it is bound at slot 38 and read at offset + 37.
         */
        public final static Property GeolocType = new Property(37, String.class, "geolocType", false, "GEOLOC_TYPE");
    }

    /**
     * Set only by the two-argument constructor and passed to every attached Plan; null with the
     * one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached query built on the first _queryMapModule_Maps call and reused for later calls with
     * only its parameter changed.
     */
    @JsonIgnore
    private Query<Plan> mapModule_MapsQuery;

    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Reused for CREATE INDEX below, so createTable(db, true) skips both the table and
        // IDX_PLAN_MODULE_ID when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Type mapping used throughout: String to TEXT, Boolean and Integer to INTEGER, Float and
        // Double to REAL; only ID carries NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PLAN' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'MODULE_ID' TEXT," + // 1: moduleId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'HALL' TEXT," + // 4: hall
                "'IS3D_DEFAULT_ENABLED' INTEGER," + // 5: is3dDefaultEnabled
                "'SORT' INTEGER," + // 6: sort
                "'WALL_HEIGHT' REAL," + // 7: wallHeight
                "'ECHELLE' REAL," + // 8: echelle
                "'IMAGE_URL' TEXT," + // 9: imageUrl
                "'LOD' INTEGER," + // 10: lod
                "'IMAGE_WIDTH' INTEGER," + // 11: imageWidth
                "'IMAGE_HEIGHT' INTEGER," + // 12: imageHeight
                "'THUMB_URL' TEXT," + // 13: thumbUrl
                "'COLOR_GLOBAL_FILL' INTEGER," + // 14: colorGlobalFill
                "'COLOR_GLOBAL_STROKE' INTEGER," + // 15: colorGlobalStroke
                "'COLOR_GLOBAL_TEXT' INTEGER," + // 16: colorGlobalText
                "'COLOR_HOVER_FILL' INTEGER," + // 17: colorHoverFill
                "'COLOR_HOVER_STROKE' INTEGER," + // 18: colorHoverStroke
                "'COLOR_HOVER_TEXT' INTEGER," + // 19: colorHoverText
                "'COLOR_HIGHLIGHT_FILL' INTEGER," + // 20: colorHighlightFill
                "'COLOR_HIGHLIGHT_STROKE' INTEGER," + // 21: colorHighlightStroke
                "'COLOR_HIGHLIGHT_TEXT' INTEGER," + // 22: colorHighlightText
                "'COLOR_FAVORITE_FILL' INTEGER," + // 23: colorFavoriteFill
                "'COLOR_FAVORITE_STROKE' INTEGER," + // 24: colorFavoriteStroke
                "'COLOR_FAVORITE_TEXT' INTEGER," + // 25: colorFavoriteText
                "'LAT_LON_BOX_NORTH' REAL," + // 26: latLonBoxNorth
                "'LAT_LON_BOX_SOUTH' REAL," + // 27: latLonBoxSouth
                "'LAT_LON_BOX_EAST' REAL," + // 28: latLonBoxEast
                "'LAT_LON_BOX_WEST' REAL," + // 29: latLonBoxWest
                "'LAT_LON_BOX_ROTATION' REAL," + // 30: latLonBoxRotation
                "'LAT_LON_BOX_ALTITUDE' REAL," + // 31: latLonBoxAltitude
                "'PATHFINDING_SCALE' REAL," + // 32: pathfindingScale
                "'PATHFINDING_X' INTEGER," + // 33: pathfindingX
                "'PATHFINDING_Y' INTEGER," + // 34: pathfindingY
                "'PATHFINDING_WIDTH' INTEGER," + // 35: pathfindingWidth
                "'PATHFINDING_HEIGHT' INTEGER," + // 36: pathfindingHeight
                "'GEOLOC_TYPE' TEXT);"); // 37: geolocType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAN_MODULE_ID ON PLAN" +
                " (MODULE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only the table; SQLite removes IDX_PLAN_MODULE_ID with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Plan entity) {
        // The statement is reused, so clearing resets all 38 slots to NULL and any null field
        // skipped below is stored as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus one, so id at ordinal 0 goes to slot 1 and geolocType at
            // ordinal 37 goes to slot 38.
            stmt.bindString(1, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(5, hall);
        }
 
        Boolean is3dDefaultEnabled = entity.getIs3dDefaultEnabled();
        if (is3dDefaultEnabled != null) {
            // Encodes the Boolean as 1L or 0L; readEntity reverses this by testing the stored
            // value against zero.
            stmt.bindLong(6, is3dDefaultEnabled ? 1L: 0L);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // Integer values are widened to long for bindLong without any change in value.
            stmt.bindLong(7, sort);
        }
 
        Float wallHeight = entity.getWallHeight();
        if (wallHeight != null) {
            // The Float is widened to double for bindDouble; for example 2.5f is stored as exactly
            // 2.5.
            stmt.bindDouble(8, wallHeight);
        }
 
        Float echelle = entity.getEchelle();
        if (echelle != null) {
            stmt.bindDouble(9, echelle);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(10, imageUrl);
        }
 
        Integer lod = entity.getLod();
        if (lod != null) {
            stmt.bindLong(11, lod);
        }
 
        Integer imageWidth = entity.getImageWidth();
        if (imageWidth != null) {
            stmt.bindLong(12, imageWidth);
        }
 
        Integer imageHeight = entity.getImageHeight();
        if (imageHeight != null) {
            stmt.bindLong(13, imageHeight);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(14, thumbUrl);
        }
 
        Integer colorGlobalFill = entity.getColorGlobalFill();
        if (colorGlobalFill != null) {
            // Color values are bound as long; they are read back with getInt, so values outside
            // the int range would not round-trip.
            stmt.bindLong(15, colorGlobalFill);
        }
 
        Integer colorGlobalStroke = entity.getColorGlobalStroke();
        if (colorGlobalStroke != null) {
            stmt.bindLong(16, colorGlobalStroke);
        }
 
        Integer colorGlobalText = entity.getColorGlobalText();
        if (colorGlobalText != null) {
            stmt.bindLong(17, colorGlobalText);
        }
 
        Integer colorHoverFill = entity.getColorHoverFill();
        if (colorHoverFill != null) {
            stmt.bindLong(18, colorHoverFill);
        }
 
        Integer colorHoverStroke = entity.getColorHoverStroke();
        if (colorHoverStroke != null) {
            stmt.bindLong(19, colorHoverStroke);
        }
 
        Integer colorHoverText = entity.getColorHoverText();
        if (colorHoverText != null) {
            stmt.bindLong(20, colorHoverText);
        }
 
        Integer colorHighlightFill = entity.getColorHighlightFill();
        if (colorHighlightFill != null) {
            stmt.bindLong(21, colorHighlightFill);
        }
 
        Integer colorHighlightStroke = entity.getColorHighlightStroke();
        if (colorHighlightStroke != null) {
            stmt.bindLong(22, colorHighlightStroke);
        }
 
        Integer colorHighlightText = entity.getColorHighlightText();
        if (colorHighlightText != null) {
            stmt.bindLong(23, colorHighlightText);
        }
 
        Integer colorFavoriteFill = entity.getColorFavoriteFill();
        if (colorFavoriteFill != null) {
            stmt.bindLong(24, colorFavoriteFill);
        }
 
        Integer colorFavoriteStroke = entity.getColorFavoriteStroke();
        if (colorFavoriteStroke != null) {
            stmt.bindLong(25, colorFavoriteStroke);
        }
 
        Integer colorFavoriteText = entity.getColorFavoriteText();
        if (colorFavoriteText != null) {
            stmt.bindLong(26, colorFavoriteText);
        }
 
        Double latLonBoxNorth = entity.getLatLonBoxNorth();
        if (latLonBoxNorth != null) {
            // Doubles are bound unchanged, so the six lat/lon box values keep full precision.
            stmt.bindDouble(27, latLonBoxNorth);
        }
 
        Double latLonBoxSouth = entity.getLatLonBoxSouth();
        if (latLonBoxSouth != null) {
            stmt.bindDouble(28, latLonBoxSouth);
        }
 
        Double latLonBoxEast = entity.getLatLonBoxEast();
        if (latLonBoxEast != null) {
            stmt.bindDouble(29, latLonBoxEast);
        }
 
        Double latLonBoxWest = entity.getLatLonBoxWest();
        if (latLonBoxWest != null) {
            stmt.bindDouble(30, latLonBoxWest);
        }
 
        Double latLonBoxRotation = entity.getLatLonBoxRotation();
        if (latLonBoxRotation != null) {
            stmt.bindDouble(31, latLonBoxRotation);
        }
 
        Double latLonBoxAltitude = entity.getLatLonBoxAltitude();
        if (latLonBoxAltitude != null) {
            stmt.bindDouble(32, latLonBoxAltitude);
        }
 
        Float pathfindingScale = entity.getPathfindingScale();
        if (pathfindingScale != null) {
            // pathfindingScale is a Float like wallHeight and echelle, widened to double for REAL
            // storage.
            stmt.bindDouble(33, pathfindingScale);
        }
 
        Integer pathfindingX = entity.getPathfindingX();
        if (pathfindingX != null) {
            stmt.bindLong(34, pathfindingX);
        }
 
        Integer pathfindingY = entity.getPathfindingY();
        if (pathfindingY != null) {
            stmt.bindLong(35, pathfindingY);
        }
 
        Integer pathfindingWidth = entity.getPathfindingWidth();
        if (pathfindingWidth != null) {
            stmt.bindLong(36, pathfindingWidth);
        }
 
        Integer pathfindingHeight = entity.getPathfindingHeight();
        if (pathfindingHeight != null) {
            stmt.bindLong(37, pathfindingHeight);
        }
 
        String geolocType = entity.getGeolocType();
        if (geolocType != null) {
            // Last binding, at slot 38; the count of bound slots must equal the 38 columns in
            // createTable.
            stmt.bindString(38, geolocType);
        }
    }

    @Override
    protected void attachEntity(Plan entity) {
        super.attachEntity(entity);
        // The Plan receives this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0;
        // NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 37, each reading offset plus its ordinal and turning SQL
        // NULL into null. is3dDefaultEnabled is rebuilt as getShort(...) != 0: a stored 1 gives
        // true, 0 gives false and NULL gives null.
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hall
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is3dDefaultEnabled
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // wallHeight
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // echelle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageUrl
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lod
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // imageWidth
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // imageHeight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbUrl
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // colorGlobalFill
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // colorGlobalStroke
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // colorGlobalText
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // colorHoverFill
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // colorHoverStroke
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // colorHoverText
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // colorHighlightFill
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // colorHighlightStroke
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // colorHighlightText
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // colorFavoriteFill
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // colorFavoriteStroke
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // colorFavoriteText
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // latLonBoxNorth
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // latLonBoxSouth
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // latLonBoxEast
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // latLonBoxWest
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // latLonBoxRotation
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // latLonBoxAltitude
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // pathfindingScale
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // pathfindingX
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // pathfindingY
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // pathfindingWidth
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // pathfindingHeight
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // geolocType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Refreshes an existing instance by overwriting all 38 fields, nulls included, so a NULL
        // column clears the value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHall(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Same decoding as the constructor path: any non-zero stored value becomes true.
        entity.setIs3dDefaultEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWallHeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setEchelle(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLod(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setImageWidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setImageHeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setThumbUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setColorGlobalFill(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setColorGlobalStroke(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setColorGlobalText(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setColorHoverFill(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setColorHoverStroke(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setColorHoverText(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setColorHighlightFill(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setColorHighlightStroke(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setColorHighlightText(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setColorFavoriteFill(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setColorFavoriteStroke(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setColorFavoriteText(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        // Doubles are read with getDouble so they keep the precision they were bound with.
        entity.setLatLonBoxNorth(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setLatLonBoxSouth(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLatLonBoxEast(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLatLonBoxWest(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setLatLonBoxRotation(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setLatLonBoxAltitude(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setPathfindingScale(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setPathfindingX(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setPathfindingY(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setPathfindingWidth(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setPathfindingHeight(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        // Last column at offset + 37; a new column must be appended here and in the constructor
        // call above at the same offset.
        entity.setGeolocType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Plan entity, long rowId) {
        // The key is the caller-supplied text ID; the SQLite rowId is ignored and nothing is
        // written back into the entity.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Plan entity) {
        // Returns null for a null entity rather than throwing.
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
    
    /** Internal query to resolve the "maps" to-many relationship of MapModule. */
    public synchronized List<Plan> _queryMapModule_Maps(String moduleId) {
        // On the first call the query is built with this moduleId as parameter 0. Later calls take
        // forCurrentThread(), which gives a Query instance usable on the calling thread, store it
        // back in the field and replace parameter 0. The method is synchronized so two threads
        // cannot build or swap the cached query at once.
        if (mapModule_MapsQuery == null) {
            QueryBuilder<Plan> queryBuilder = queryBuilder();
            // The eq condition creates positional parameter 0, which is the slot the else branch
            // rebinds on later calls.
            queryBuilder.where(Properties.ModuleId.eq(moduleId));
            // Raw SQL ordering on the SORT column, ascending; plans with equal SORT values have no
            // defined order among themselves.
            queryBuilder.orderRaw("SORT ASC");
            mapModule_MapsQuery = queryBuilder.build();
        } else {
            (mapModule_MapsQuery = mapModule_MapsQuery.forCurrentThread()).setParameter(0, moduleId);
        }
        // Runs the query and loads all matching plans; a module with no plans gives an empty list.
        return mapModule_MapsQuery.list();
    }

}
