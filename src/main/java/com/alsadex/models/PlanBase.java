/*
 * Holds one row of the PLAN table as nullable boxed values: the owning module id, display and
 * image settings, four groups of fill, stroke and text colors, a latitude/longitude box and a
 * pathfinding grid. __setDaoSession attaches the entity to a DaoSession and picks up its PlanDao.
 * Without it, getModule, getLocations and getWalls throw DaoException whenever they need to load,
 * and delete, update and refresh always throw. getModule loads the MapModule for moduleId and
 * reloads when moduleId changes, while locations and walls are queried once by id and kept until
 * their reset method clears them. Calls to PlanDao cast this object to Plan, so instances are
 * expected to be Plans.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.WallDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "PLAN": the generated part; Plan adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PlanBase {

    /**
     * Primary key; getLocations, getWalls and Plan.getBooths all query by this value, so changing
     * it after those lists are cached leaves them describing the old id.
     */
    protected String id;
    /**
     * Foreign key to the module; getModule compares it with module__resolvedKey to decide whether
     * the cached module is still current.
     */
    protected String moduleId;
    protected String name;
    /**
     * Plan.isGlobal tests this against the literal "global".
     */
    protected String type;
    protected String hall;
    /**
     * Boxed Boolean, so a null value stays distinct from false for callers reading it.
     */
    protected Boolean is3dDefaultEnabled;
    protected Integer sort;
    protected Float wallHeight;
    protected Float echelle;
    protected String imageUrl;
    protected Integer lod;
    protected Integer imageWidth;
    protected Integer imageHeight;
    protected String thumbUrl;
    /**
     * Colors are nullable Integers, like every other numeric column here, so unboxing callers must
     * handle null.
     */
    protected Integer colorGlobalFill;
    protected Integer colorGlobalStroke;
    protected Integer colorGlobalText;
    protected Integer colorHoverFill;
    protected Integer colorHoverStroke;
    protected Integer colorHoverText;
    protected Integer colorHighlightFill;
    protected Integer colorHighlightStroke;
    protected Integer colorHighlightText;
    protected Integer colorFavoriteFill;
    protected Integer colorFavoriteStroke;
    protected Integer colorFavoriteText;
    /**
     * Edges of the latitude/longitude box, with rotation and altitude stored beside them; any of
     * them may be null.
     */
    protected Double latLonBoxNorth;
    protected Double latLonBoxSouth;
    protected Double latLonBoxEast;
    protected Double latLonBoxWest;
    protected Double latLonBoxRotation;
    protected Double latLonBoxAltitude;
    protected Float pathfindingScale;
    protected Integer pathfindingX;
    protected Integer pathfindingY;
    /**
     * Plan.hasPF requires this and pathfindingHeight to be non-null and above zero.
     */
    protected Integer pathfindingWidth;
    protected Integer pathfindingHeight;
    protected String geolocType;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PlanDao myDao;

    /**
     * Cached MapModule filled by getModule or setModule; excluded from JSON so serializing a plan
     * leaves its module out.
     */
    @JsonIgnore
    protected MapModule module;
    /**
     * The moduleId value the cached module belongs to; null means no module has been resolved yet,
     * which also holds while moduleId itself is null.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    /**
     * Null until the first getLocations call and again after resetLocations; JSON ignores it like
     * the other relation caches.
     */
    @JsonIgnore
    protected List<MapLocation> locations;
    /**
     * Same lifecycle as locations, filled by getWalls and cleared by resetWalls.
     */
    @JsonIgnore
    protected List<Wall> walls;

    public PlanBase() {
    }

    /**
     * Only the key is set; every other column stays null until a setter fills it.
     */
    public PlanBase(String id) {
        this.id = id;
    }

    /**
     * Each argument is copied to the field of the same name; Plan's constructor passes its
     * arguments in this exact order, so the two signatures must change together.
     */
    public PlanBase(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled, Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth, Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke, Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText, Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText, Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth, Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation, Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY, Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.type = type;
        this.hall = hall;
        this.is3dDefaultEnabled = is3dDefaultEnabled;
        this.sort = sort;
        this.wallHeight = wallHeight;
        this.echelle = echelle;
        this.imageUrl = imageUrl;
        this.lod = lod;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.thumbUrl = thumbUrl;
        this.colorGlobalFill = colorGlobalFill;
        this.colorGlobalStroke = colorGlobalStroke;
        this.colorGlobalText = colorGlobalText;
        this.colorHoverFill = colorHoverFill;
        this.colorHoverStroke = colorHoverStroke;
        this.colorHoverText = colorHoverText;
        this.colorHighlightFill = colorHighlightFill;
        this.colorHighlightStroke = colorHighlightStroke;
        this.colorHighlightText = colorHighlightText;
        this.colorFavoriteFill = colorFavoriteFill;
        this.colorFavoriteStroke = colorFavoriteStroke;
        this.colorFavoriteText = colorFavoriteText;
        this.latLonBoxNorth = latLonBoxNorth;
        this.latLonBoxSouth = latLonBoxSouth;
        this.latLonBoxEast = latLonBoxEast;
        this.latLonBoxWest = latLonBoxWest;
        this.latLonBoxRotation = latLonBoxRotation;
        this.latLonBoxAltitude = latLonBoxAltitude;
        this.pathfindingScale = pathfindingScale;
        this.pathfindingX = pathfindingX;
        this.pathfindingY = pathfindingY;
        this.pathfindingWidth = pathfindingWidth;
        this.pathfindingHeight = pathfindingHeight;
        this.geolocType = geolocType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null as well, so delete, update and
        // refresh throw until a session is set again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public Boolean getIs3dDefaultEnabled() {
        return is3dDefaultEnabled;
    }

    public void setIs3dDefaultEnabled(Boolean is3dDefaultEnabled) {
        this.is3dDefaultEnabled = is3dDefaultEnabled;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Float getWallHeight() {
        return wallHeight;
    }

    public void setWallHeight(Float wallHeight) {
        this.wallHeight = wallHeight;
    }

    public Float getEchelle() {
        return echelle;
    }

    public void setEchelle(Float echelle) {
        this.echelle = echelle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getLod() {
        return lod;
    }

    public void setLod(Integer lod) {
        this.lod = lod;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getColorGlobalFill() {
        return colorGlobalFill;
    }

    public void setColorGlobalFill(Integer colorGlobalFill) {
        this.colorGlobalFill = colorGlobalFill;
    }

    public Integer getColorGlobalStroke() {
        return colorGlobalStroke;
    }

    public void setColorGlobalStroke(Integer colorGlobalStroke) {
        this.colorGlobalStroke = colorGlobalStroke;
    }

    public Integer getColorGlobalText() {
        return colorGlobalText;
    }

    public void setColorGlobalText(Integer colorGlobalText) {
        this.colorGlobalText = colorGlobalText;
    }

    public Integer getColorHoverFill() {
        return colorHoverFill;
    }

    public void setColorHoverFill(Integer colorHoverFill) {
        this.colorHoverFill = colorHoverFill;
    }

    public Integer getColorHoverStroke() {
        return colorHoverStroke;
    }

    public void setColorHoverStroke(Integer colorHoverStroke) {
        this.colorHoverStroke = colorHoverStroke;
    }

    public Integer getColorHoverText() {
        return colorHoverText;
    }

    public void setColorHoverText(Integer colorHoverText) {
        this.colorHoverText = colorHoverText;
    }

    public Integer getColorHighlightFill() {
        return colorHighlightFill;
    }

    public void setColorHighlightFill(Integer colorHighlightFill) {
        this.colorHighlightFill = colorHighlightFill;
    }

    public Integer getColorHighlightStroke() {
        return colorHighlightStroke;
    }

    public void setColorHighlightStroke(Integer colorHighlightStroke) {
        this.colorHighlightStroke = colorHighlightStroke;
    }

    public Integer getColorHighlightText() {
        return colorHighlightText;
    }

    public void setColorHighlightText(Integer colorHighlightText) {
        this.colorHighlightText = colorHighlightText;
    }

    public Integer getColorFavoriteFill() {
        return colorFavoriteFill;
    }

    public void setColorFavoriteFill(Integer colorFavoriteFill) {
        this.colorFavoriteFill = colorFavoriteFill;
    }

    public Integer getColorFavoriteStroke() {
        return colorFavoriteStroke;
    }

    public void setColorFavoriteStroke(Integer colorFavoriteStroke) {
        this.colorFavoriteStroke = colorFavoriteStroke;
    }

    public Integer getColorFavoriteText() {
        return colorFavoriteText;
    }

    public void setColorFavoriteText(Integer colorFavoriteText) {
        this.colorFavoriteText = colorFavoriteText;
    }

    public Double getLatLonBoxNorth() {
        return latLonBoxNorth;
    }

    public void setLatLonBoxNorth(Double latLonBoxNorth) {
        this.latLonBoxNorth = latLonBoxNorth;
    }

    public Double getLatLonBoxSouth() {
        return latLonBoxSouth;
    }

    public void setLatLonBoxSouth(Double latLonBoxSouth) {
        this.latLonBoxSouth = latLonBoxSouth;
    }

    public Double getLatLonBoxEast() {
        return latLonBoxEast;
    }

    public void setLatLonBoxEast(Double latLonBoxEast) {
        this.latLonBoxEast = latLonBoxEast;
    }

    public Double getLatLonBoxWest() {
        return latLonBoxWest;
    }

    public void setLatLonBoxWest(Double latLonBoxWest) {
        this.latLonBoxWest = latLonBoxWest;
    }

    public Double getLatLonBoxRotation() {
        return latLonBoxRotation;
    }

    public void setLatLonBoxRotation(Double latLonBoxRotation) {
        this.latLonBoxRotation = latLonBoxRotation;
    }

    public Double getLatLonBoxAltitude() {
        return latLonBoxAltitude;
    }

    public void setLatLonBoxAltitude(Double latLonBoxAltitude) {
        this.latLonBoxAltitude = latLonBoxAltitude;
    }

    public Float getPathfindingScale() {
        return pathfindingScale;
    }

    public void setPathfindingScale(Float pathfindingScale) {
        this.pathfindingScale = pathfindingScale;
    }

    public Integer getPathfindingX() {
        return pathfindingX;
    }

    public void setPathfindingX(Integer pathfindingX) {
        this.pathfindingX = pathfindingX;
    }

    public Integer getPathfindingY() {
        return pathfindingY;
    }

    public void setPathfindingY(Integer pathfindingY) {
        this.pathfindingY = pathfindingY;
    }

    public Integer getPathfindingWidth() {
        return pathfindingWidth;
    }

    public void setPathfindingWidth(Integer pathfindingWidth) {
        this.pathfindingWidth = pathfindingWidth;
    }

    public Integer getPathfindingHeight() {
        return pathfindingHeight;
    }

    public void setPathfindingHeight(Integer pathfindingHeight) {
        this.pathfindingHeight = pathfindingHeight;
    }

    public String getGeolocType() {
        return geolocType;
    }

    public void setGeolocType(String geolocType) {
        this.geolocType = geolocType;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // The key is read once into a local so the comparison, the load and the stored key all use
        // the same value even if setModuleId runs meanwhile.
        String __key = this.moduleId;
        // Reloads when nothing is resolved yet or moduleId changed; for example with
        // module__resolvedKey "A" and moduleId now "B", the module for "B" is loaded. A null
        // moduleId keeps the resolved key null, so every call takes this path.
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            // Whatever load returns, including null when no row has this key, is cached under the
            // key like any other result.
            MapModule moduleNew = targetDao.load(__key);
            // The module and its key are written together under the lock so a synchronized reader
            // never sees one without the other.
            synchronized (this) {
                module = moduleNew;
                module__resolvedKey = __key;
            }
        }
        return module;
    }

    /**
     * Sets the object, the foreign key and the resolved key together, so the next getModule
     * returns this module without a query; a null module clears moduleId too. Only fields change
     * here; writing the row takes a separate update call.
     */
    public void setModule(MapModule module) {
        synchronized (this) {
            this.module = module;
            moduleId = module == null ? null : module.getId();
            module__resolvedKey = moduleId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MapLocation> getLocations() {
        // The query runs outside the lock; the second null check inside it keeps the first stored
        // list when two threads query at once, and the other result is dropped.
        if (locations == null) {
            // Reached only when nothing is cached; a cached list is returned even after the
            // session is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            // Queried for this plan's id through the MapLocationDao; the result is kept as is
            // until resetLocations, even if the table changes.
            List<MapLocation> locationsNew = targetDao._queryPlan_Locations(id);
            synchronized (this) {
                if(locations == null) {
                    locations = locationsNew;
                }
            }
        }
        return locations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocations() {
        // Synchronized like the store in getLocations, so a reset cannot interleave with it; the
        // next call queries again.
        locations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Wall> getWalls() {
        // Same pattern as getLocations: query outside the lock, first stored list wins, cached
        // list returned without a session check.
        if (walls == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WallDao targetDao = daoSession.getWallDao();
            // Queried for this plan's id through WallDao and kept until resetWalls.
            List<Wall> wallsNew = targetDao._queryPlan_Walls(id);
            synchronized (this) {
                if(walls == null) {
                    walls = wallsNew;
                }
            }
        }
        return walls;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWalls() {
        // The next getWalls call queries again.
        walls = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Unlike the relation getters, these checks test myDao, which __setDaoSession derives from
        // the session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast is needed because PlanDao works on Plan; it succeeds only when this object is a
        // Plan.
        myDao.delete((Plan) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the columns, including a moduleId changed by setModule; the cached location and
        // wall lists are not part of the row.
        myDao.update((Plan) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites the fields with the stored row; if the refreshed moduleId differs from
        // module__resolvedKey, the next getModule loads again.
        myDao.refresh((Plan) this);
    }
}
