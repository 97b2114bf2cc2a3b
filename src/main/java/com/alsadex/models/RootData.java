package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RootDataDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "ROOT_DATA".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RootData {

    /**
     * These are boxed, so a key missing from the JSON stays null. Callers must null-check
     * forceClearCache before unboxing it to boolean.
     */
    protected Long id;
    protected String cacheId;
    protected Boolean forceClearCache;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient RootDataDao myDao;

    /**
     * Jackson needs this no-argument constructor to build instances before calling the setters.
     */
    public RootData() {
    }

    public RootData(Long id) {
        this.id = id;
    }

    public RootData(Long id, String cacheId, Boolean forceClearCache) {
        this.id = id;
        this.cacheId = cacheId;
        this.forceClearCache = forceClearCache;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getRootDataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public Boolean getForceClearCache() {
        return forceClearCache;
    }

    public void setForceClearCache(Boolean forceClearCache) {
        this.forceClearCache = forceClearCache;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked first, so a detached entity fails with a DaoException that names the cause,
        // instead of a NullPointerException.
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
