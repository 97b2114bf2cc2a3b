package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WaypointDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "WAYPOINT".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Waypoint {

    protected Long id;
    @JsonProperty("source_id")
    protected String sourceId;
    @JsonProperty("destination_id")
    protected String destinationId;
    @JsonProperty("module_id")
    protected String moduleId;
    @JsonProperty("distance")
    protected Float distance;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WaypointDao myDao;

    @JsonIgnore
    protected MapLocation source;
    @JsonIgnore
    protected String source__resolvedKey;

    @JsonIgnore
    protected MapLocation destination;
    @JsonIgnore
    protected String destination__resolvedKey;

    @JsonIgnore
    protected MapModule module;
    @JsonIgnore
    protected String module__resolvedKey;

    public Waypoint() {
    }

    public Waypoint(Long id) {
        this.id = id;
    }

    public Waypoint(Long id, String sourceId, String destinationId, String moduleId, Float distance) {
        this.id = id;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.moduleId = moduleId;
        this.distance = distance;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWaypointDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    /** To-one relationship, resolved on first access. */
    public MapLocation getSource() {
        String __key = this.sourceId;
        if (source__resolvedKey == null || !source__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            MapLocation sourceNew = targetDao.load(__key);
            synchronized (this) {
                source = sourceNew;
                source__resolvedKey = __key;
            }
        }
        return source;
    }

    public void setSource(MapLocation source) {
        synchronized (this) {
            this.source = source;
            sourceId = source == null ? null : source.getId();
            source__resolvedKey = sourceId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MapLocation getDestination() {
        String __key = this.destinationId;
        if (destination__resolvedKey == null || !destination__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            MapLocation destinationNew = targetDao.load(__key);
            synchronized (this) {
                destination = destinationNew;
                destination__resolvedKey = __key;
            }
        }
        return destination;
    }

    public void setDestination(MapLocation destination) {
        synchronized (this) {
            this.destination = destination;
            destinationId = destination == null ? null : destination.getId();
            destination__resolvedKey = destinationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        String __key = this.moduleId;
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            MapModule moduleNew = targetDao.load(__key);
            synchronized (this) {
                module = moduleNew;
                module__resolvedKey = __key;
            }
        }
        return module;
    }

    public void setModule(MapModule module) {
        synchronized (this) {
            this.module = module;
            moduleId = module == null ? null : module.getId();
            module__resolvedKey = moduleId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
