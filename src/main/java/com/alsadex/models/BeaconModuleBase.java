package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.BeaconTriggerDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BeaconModuleBase {
    protected Long id;
    protected String name;
    /**
     * Transient and ignored by Jackson. The session must be set again through __setDaoSession
     * after deserializing.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient BeaconModuleDao myDao;
    /**
     * Null means not loaded yet. An empty list from the query is cached like any other result.
     */
    @JsonIgnore
    protected List<BeaconTrigger> beaconTriggerList;

    public BeaconModuleBase() {
    }

    public BeaconModuleBase(Long id) {
        this.id = id;
    }

    public BeaconModuleBase(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. After that, delete, update, refresh and
        // getBeaconTriggerList throw DaoException.
        myDao = daoSession != null ? daoSession.getBeaconModuleDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BeaconTrigger> getBeaconTriggerList() {
        if (beaconTriggerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconTriggerDao targetDao = daoSession.getBeaconTriggerDao();
            // The query runs outside the lock. If another thread stored a list in the meantime,
            // that list is kept and this result is dropped.
            List<BeaconTrigger> beaconTriggerListNew = targetDao._queryBeaconModule_BeaconTriggerList(id);
            synchronized (this) {
                if(beaconTriggerList == null) {
                    beaconTriggerList = beaconTriggerListNew;
                }
            }
        }
        return beaconTriggerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBeaconTriggerList() {
        // Triggers saved after the list was loaded do not appear in it until this reset is called.
        beaconTriggerList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast throws ClassCastException for any subclass other than BeaconModule.
        myDao.delete((BeaconModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BeaconModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BeaconModule)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
