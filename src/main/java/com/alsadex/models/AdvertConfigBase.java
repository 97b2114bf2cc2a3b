package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in the
 * input are silently dropped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AdvertConfigBase {
    protected Long id;
    protected String loc;
    protected String module;
    protected String moduleId;
    /**
     * Session and DAO are transient and hidden from JSON, so a deserialized entity starts detached
     * until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AdvertConfigDao myDao;
    /**
     * Cache for getAdverts; null means not loaded yet or reset, and it is never written to JSON.
     */
    @JsonIgnore
    protected List<Advert> adverts;

    public AdvertConfigBase() {
    }

    public AdvertConfigBase(Long id) {
        this.id = id;
    }

    public AdvertConfigBase(Long id, String loc, String module, String moduleId) {
        this.id = id;
        this.loc = loc;
        this.module = module;
        this.moduleId = moduleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update, refresh and an unloaded
        // getAdverts throw DaoException.
        myDao = daoSession != null ? daoSession.getAdvertConfigDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Advert> getAdverts() {
        // The query runs outside the lock, so two threads may both query; the first list stored
        // wins and the other is dropped.
        if (adverts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertDao targetDao = daoSession.getAdvertDao();
            List<Advert> advertsNew = targetDao._queryAdvertConfig_Adverts(id);
            synchronized (this) {
                if(adverts == null) {
                    adverts = advertsNew;
                }
            }
        }
        return adverts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAdverts() {
        // Only null triggers a reload, so a cached empty list stays until this is called.
        adverts = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this object to be an AdvertConfig; any other subclass would throw
        // ClassCastException.
        myDao.delete((AdvertConfig)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AdvertConfig)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AdvertConfig)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
