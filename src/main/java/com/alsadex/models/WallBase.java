package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.PlanDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "WALL": the generated part; Wall adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WallBase {

    protected Long id;
    protected String mapId;
    protected Integer shapeType;
    protected String shapeValues;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WallDao myDao;

    @JsonIgnore
    protected Plan map;
    @JsonIgnore
    protected String map__resolvedKey;

    public WallBase() {
    }

    public WallBase(Long id) {
        this.id = id;
    }

    public WallBase(Long id, String mapId, Integer shapeType, String shapeValues) {
        this.id = id;
        this.mapId = mapId;
        this.shapeType = shapeType;
        this.shapeValues = shapeValues;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((Wall) this);
    }
}
