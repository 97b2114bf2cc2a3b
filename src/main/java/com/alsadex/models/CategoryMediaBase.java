/*
 * Holds one media category: a string id, name, count, prio, a parentId string, and moduleId, the
 * string key to a MediaModule. After __setDaoSession provides a session, getModule loads that
 * MediaModule lazily and caches it with the key used. delete, update and refresh forward to this
 * entity's DAO. Each of these throws DaoException on a detached entity, and the session, DAO and
 * cached module are excluded from JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.CategoryMediaDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class CategoryMediaBase {
    protected String id;
    protected String name;
    protected Integer count;
    protected Integer prio;
    /**
     * parentId is only a stored string; unlike moduleId, no method here resolves it to an object.
     */
    protected String parentId;
    protected String moduleId;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient CategoryMediaDao myDao;
    /**
     * JSON-ignored so serialization never reaches getModule and its detached-entity check.
     */
    @JsonIgnore
    protected MediaModule module;
    /**
     * moduleId value the cached module was loaded for.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    public CategoryMediaBase() {
    }

    public CategoryMediaBase(String id) {
        this.id = id;
    }

    /**
     * Values are stored in argument order without checks; the one-argument form leaves moduleId
     * null.
     */
    public CategoryMediaBase(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.parentId = parentId;
        this.moduleId = moduleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so the delete, update and refresh guards throw.
        myDao = daoSession != null ? daoSession.getCategoryMediaDao() : null;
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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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
        // Reloads when nothing is cached yet or moduleId differs from the recorded key. For
        // example, with "m1" cached, setModuleId("m2") makes the next call load "m2". With
        // moduleId null, the key stays null and every call queries.
        if (module__resolvedKey == null || !module__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load goes through the MediaModuleDao outside the lock; only storing the module
            // and its key happens under the lock.
            MediaModule moduleNew = daoSession.getMediaModuleDao().load(__key);
            synchronized (this) {
                module = moduleNew;
            	module__resolvedKey = __key;
            }
        }
        return module;
    }

    public void setModule(MediaModule module) {
        synchronized (this) {
            this.module = module;
            // Assigning a module rewrites moduleId and marks it resolved, so getModule returns it
            // without a load. Assigning null clears moduleId, so the next get queries.
            moduleId = module == null ? null : module.getId();
            module__resolvedKey = moduleId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Throws ClassCastException when this instance is not a CategoryMedia.
        myDao.delete((CategoryMedia)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryMedia)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryMedia)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
