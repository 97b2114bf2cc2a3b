package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PlanDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "MAP_MODULE".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapModule {

    protected String id;
    protected String name;
    protected Boolean isEnabled;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MapModuleDao myDao;

    /**
     * Null means not loaded yet. Once loaded, the list stays until resetMaps(), even if plans
     * change in the database.
     */
    @JsonIgnore
    protected List<Plan> maps;

    public MapModule() {
    }

    public MapModule(String id) {
        this.id = id;
    }

    public MapModule(String id, String name, Boolean isEnabled) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null also clears myDao, so delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getMapModuleDao() : null;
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

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Plan> getMaps() {
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            // Loaded by this module's id. Changing the id through setId leaves the old list in
            // place until resetMaps().
            List<Plan> mapsNew = targetDao._queryMapModule_Maps(id);
            synchronized (this) {
                // Rechecked under the lock so racing callers keep the first list and all get the
                // same instance.
                if(maps == null) {
                    maps = mapsNew;
                }
            }
        }
        return maps;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMaps() {
        // Only clears the cache; the next getMaps() queries again.
        maps = null;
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
