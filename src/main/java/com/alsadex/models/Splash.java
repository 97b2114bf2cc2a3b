package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SplashDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SPLASH".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Splash {

    /**
     * The key here is a String, unlike the Long ids of the other entities in this package.
     */
    protected String id;
    protected Long eventId;
    protected String imageUrl;
    protected String target;
    /**
     * time and sort are boxed and stay null when the JSON omits them. Unboxing either into an int
     * without a check throws NullPointerException.
     */
    protected Integer time;
    protected Integer sort;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient SplashDao myDao;

    public Splash() {
    }

    public Splash(String id) {
        this.id = id;
    }

    /**
     * time and sort are both Integer and sit side by side, as do the Strings imageUrl and target.
     * Swapping either pair in a call compiles without warning.
     */
    public Splash(String id, Long eventId, String imageUrl, String target, Integer time, Integer sort) {
        this.id = id;
        this.eventId = eventId;
        this.imageUrl = imageUrl;
        this.target = target;
        this.time = time;
        this.sort = sort;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSplashDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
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
