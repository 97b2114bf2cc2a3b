/*
 * Holds one media row (type, path, thumb, name, prio and owning module id) and resolves its
 * MediaModule through the greenDAO session it was attached with. The module is cached with the
 * moduleId it was loaded for, so changing moduleId makes the next getModule reload. A getModule
 * call that misses its cache, and every delete, update or refresh call, throws DaoException until
 * __setDaoSession has supplied a non-null session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.dao.MediaModuleDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MEDIA".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Media {

    protected String id;
    protected String type;
    protected String path;
    protected String thumb;
    protected String name;
    /**
     * Boxed, so prio can be null and unboxing it without a check throws NullPointerException.
     */
    protected Integer prio;
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MediaDao myDao;

    @JsonIgnore
    protected MediaModule module;
    /**
     * A null key counts as not cached, so with a null moduleId every getModule call queries the
     * DAO again.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    public Media() {
    }

    public Media(String id) {
        this.id = id;
    }

    public Media(String id, String type, String path, String thumb, String name, Integer prio, String moduleId) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.thumb = thumb;
        this.name = name;
        this.prio = prio;
        this.moduleId = moduleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity for both the relation lookup and
        // the active operations below.
        myDao = daoSession != null ? daoSession.getMediaDao() : null;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        String __key = this.moduleId;
        // Example: the first call with moduleId "a" loads and caches it, repeated calls return the
        // cached object without a query, and after setModuleId("b") the keys differ and "b" is
        // loaded. A row not found is cached as null until moduleId changes.
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaModuleDao targetDao = daoSession.getMediaModuleDao();
            // The load runs outside the lock, so concurrent callers may each query; the lock only
            // keeps module and its key updated together.
            MediaModule moduleNew = targetDao.load(__key);
            synchronized (this) {
                module = moduleNew;
                module__resolvedKey = __key;
            }
        }
        return module;
    }

    /**
     * Also rewrites moduleId and marks the cache resolved for it, so for a non-null module the
     * next getModule makes no query.
     */
    public void setModule(MediaModule module) {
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
