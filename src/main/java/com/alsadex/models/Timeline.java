package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TimelineDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TIMELINE".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Timeline {

    protected String id;
    protected String name;
    protected String stringifiedModuleInfo;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient TimelineDao myDao;

    public Timeline() {
    }

    public Timeline(String id) {
        this.id = id;
    }

    public Timeline(String id, String name, String stringifiedModuleInfo) {
        this.id = id;
        this.name = name;
        this.stringifiedModuleInfo = stringifiedModuleInfo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimelineDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStringifiedModuleInfo() {
        return stringifiedModuleInfo;
    }

    public void setStringifiedModuleInfo(String stringifiedModuleInfo) {
        this.stringifiedModuleInfo = stringifiedModuleInfo;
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
