/*
 * Single entity class, with no base/subclass split, for a map module row, filled from JSON with
 * unknown keys ignored and persisted through greenDAO. Its only DAO wiring is __setDaoSession,
 * which stores the session and derives myDao from it. delete, update and refresh each need that
 * wiring and throw DaoException without it. The class has no relation getters, so daoSession is
 * stored but never read here.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilModuleDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MAP_HDMOBIL_MODULE".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilModule {

    /**
     * String primary key; the DAO calls pass this object itself, so id must identify the stored
     * row for update and refresh to reach it.
     */
    protected String id;
    protected String type;
    protected String name;
    /**
     * The boxed flags and numbers (isAvailable, readyToDownload, route, zoom, floor) are null when
     * absent from JSON; unboxing one without a check throws NullPointerException.
     */
    protected Boolean isAvailable;
    protected String url;
    protected Boolean readyToDownload;
    protected String list;
    protected Integer zoom;
    protected Integer floor;
    protected Boolean route;
    protected String startGeoId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MapHDMobilModuleDao myDao;

    /**
     * Lets Jackson build the object before setting properties; every field starts as null.
     */
    public MapHDMobilModule() {
    }

    public MapHDMobilModule(String id) {
        this.id = id;
    }

    /**
     * Assigns every column; the session and DAO stay null, so the instance is detached until
     * __setDaoSession receives a session.
     */
    public MapHDMobilModule(String id, String type, String name, Boolean isAvailable, String url, Boolean readyToDownload, String list, Integer zoom, Integer floor, Boolean route, String startGeoId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.url = url;
        this.readyToDownload = readyToDownload;
        this.list = list;
        this.zoom = zoom;
        this.floor = floor;
        this.route = route;
        this.startGeoId = startGeoId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which makes all three active-entity methods throw.
        myDao = daoSession != null ? daoSession.getMapHDMobilModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getReadyToDownload() {
        return readyToDownload;
    }

    public void setReadyToDownload(Boolean readyToDownload) {
        this.readyToDownload = readyToDownload;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Boolean getRoute() {
        return route;
    }

    public void setRoute(Boolean route) {
        this.route = route;
    }

    public String getStartGeoId() {
        return startGeoId;
    }

    public void setStartGeoId(String startGeoId) {
        this.startGeoId = startGeoId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // No cast is needed here, unlike the Base-style entities, because the DAO is typed
        // directly on this class.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values to the row whose key is id.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads all columns from the stored row, overwriting any unsaved changes on this object.
        myDao.refresh(this);
    }
}
