/*
 * Holds one map location row (ids of its module, plan, booth and target, a target type and
 * optional x/y floats) and resolves its related rows through the greenDAO session it was attached
 * with. Each to-one relation is cached together with the key it was loaded for, so changing an id
 * field makes the next getter reload, while the to-many waypoint list stays cached until
 * resetDestinationWaypoints clears it. A getter that misses its cache, and every delete, update or
 * refresh call, throws DaoException unless __setDaoSession has first supplied a non-null session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "MAP_LOCATION": the generated part; MapLocation adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapLocationBase {

    protected String id;
    protected String moduleId;
    protected String mapId;
    /**
     * Read together with mapId by MapLocation.getCoords to find the booth; a null boothId makes
     * that method return null without any query.
     */
    protected String boothId;
    protected String targetType;
    /**
     * targetId is the key of three to-one relations at once (targetLns, targetMap, targetPoi),
     * each loaded from its own table; none of the getters below reads targetType to choose between
     * them.
     */
    protected String targetId;
    /**
     * Boxed Float, so either coordinate can be null and callers unboxing it must check first.
     */
    protected Float x;
    protected Float y;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MapLocationDao myDao;

    /**
     * Cached result of getModule, valid only while module__resolvedKey equals moduleId.
     */
    @JsonIgnore
    protected MapModule module;
    /**
     * A null key counts as not loaded, so with a null moduleId the cache never holds and every
     * getModule call goes back to the DAO.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    @JsonIgnore
    protected Plan map;
    @JsonIgnore
    protected String map__resolvedKey;

    /**
     * Each target relation keeps its own resolved key, so setting one of them rewrites targetId
     * and leaves the other two stale; their getters then see a key mismatch and reload under the
     * new id.
     */
    @JsonIgnore
    protected LnsEntity targetLns;
    @JsonIgnore
    protected String targetLns__resolvedKey;

    @JsonIgnore
    protected Plan targetMap;
    @JsonIgnore
    protected String targetMap__resolvedKey;

    @JsonIgnore
    protected Poi targetPoi;
    @JsonIgnore
    protected String targetPoi__resolvedKey;

    /**
     * Null until the first getDestinationWaypoints call and again after resetDestinationWaypoints.
     */
    @JsonIgnore
    protected List<Waypoint> destinationWaypoints;

    public MapLocationBase() {
    }

    public MapLocationBase(String id) {
        this.id = id;
    }

    /**
     * Stores the values as given without touching any relation cache, so each relation getter
     * queries on first use.
     */
    public MapLocationBase(String id, String moduleId, String mapId, String boothId, String targetType, String targetId, Float x, Float y) {
        this.id = id;
        this.moduleId = moduleId;
        this.mapId = mapId;
        this.boothId = boothId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.x = x;
        this.y = y;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getMapLocationDao() : null;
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

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // Example: with moduleId "m1" the first call loads and stores "m1" as the resolved key,
        // and later calls return the cached object with no query; after setModuleId("m2") the keys
        // differ and "m2" is loaded.
        String __key = this.moduleId;
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            // The load runs outside the lock, so concurrent callers may each query; the
            // synchronized block only makes the object and its key change together, and the last
            // writer wins. A row that is not found is cached as null under its key and not queried
            // again until moduleId changes.
            MapModule moduleNew = targetDao.load(__key);
            synchronized (this) {
                module = moduleNew;
                module__resolvedKey = __key;
            }
        }
        return module;
    }

    /**
     * Updates moduleId, the cached object and its key in one locked step, so a non-null module is
     * returned by the next getModule without a query; with null the key becomes null and the next
     * call queries again.
     */
    public void setModule(MapModule module) {
        synchronized (this) {
            this.module = module;
            moduleId = module == null ? null : module.getId();
            module__resolvedKey = moduleId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // Same caching rule as getModule, keyed by mapId and loaded from the plan table.
        String __key = this.mapId;
        if (map__resolvedKey == null || !map__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            Plan mapNew = targetDao.load(__key);
            synchronized (this) {
                map = mapNew;
                map__resolvedKey = __key;
            }
        }
        return map;
    }

    public void setMap(Plan map) {
        synchronized (this) {
            this.map = map;
            mapId = map == null ? null : map.getId();
            map__resolvedKey = mapId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getTargetLns() {
        // Loads whatever LnsEntity row has targetId as its id and caches it under that key.
        String __key = this.targetId;
        if (targetLns__resolvedKey == null || !targetLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            LnsEntity targetLnsNew = targetDao.load(__key);
            synchronized (this) {
                targetLns = targetLnsNew;
                targetLns__resolvedKey = __key;
            }
        }
        return targetLns;
    }

    public void setTargetLns(LnsEntity targetLns) {
        synchronized (this) {
            this.targetLns = targetLns;
            targetId = targetLns == null ? null : targetLns.getId();
            targetLns__resolvedKey = targetId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Plan getTargetMap() {
        // Same targetId as getTargetLns, but resolved against the plan table and cached
        // separately.
        String __key = this.targetId;
        if (targetMap__resolvedKey == null || !targetMap__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            Plan targetMapNew = targetDao.load(__key);
            synchronized (this) {
                targetMap = targetMapNew;
                targetMap__resolvedKey = __key;
            }
        }
        return targetMap;
    }

    public void setTargetMap(Plan targetMap) {
        synchronized (this) {
            this.targetMap = targetMap;
            targetId = targetMap == null ? null : targetMap.getId();
            targetMap__resolvedKey = targetId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Poi getTargetPoi() {
        // Third reading of targetId, against the POI table, with its own cache.
        String __key = this.targetId;
        if (targetPoi__resolvedKey == null || !targetPoi__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            Poi targetPoiNew = targetDao.load(__key);
            synchronized (this) {
                targetPoi = targetPoiNew;
                targetPoi__resolvedKey = __key;
            }
        }
        return targetPoi;
    }

    public void setTargetPoi(Poi targetPoi) {
        synchronized (this) {
            this.targetPoi = targetPoi;
            targetId = targetPoi == null ? null : targetPoi.getId();
            targetPoi__resolvedKey = targetId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Waypoint> getDestinationWaypoints() {
        // The unlocked null check avoids locking once loaded; the query itself runs unlocked, and
        // the inner re-check keeps whichever list was stored first, so all callers end up sharing
        // one list.
        if (destinationWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointDao targetDao = daoSession.getWaypointDao();
            // Keyed by this entity's own id, not by any of its foreign-key fields.
            List<Waypoint> destinationWaypointsNew = targetDao._queryMapLocation_DestinationWaypoints(id);
            synchronized (this) {
                if(destinationWaypoints == null) {
                    destinationWaypoints = destinationWaypointsNew;
                }
            }
        }
        return destinationWaypoints;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDestinationWaypoints() {
        destinationWaypoints = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast means the runtime object must be a MapLocation, otherwise ClassCastException is
        // thrown before the DAO is reached; update and refresh below cast the same way.
        myDao.delete((MapLocation) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((MapLocation) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((MapLocation) this);
    }
}
