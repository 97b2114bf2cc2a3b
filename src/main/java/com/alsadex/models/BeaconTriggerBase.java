/*
 * Holds one beacon trigger: a string id, name, uuid, major and minor strings, tag and action
 * lists, counters, timing values and idBeaconModule, a numeric key to its BeaconModule. Once
 * __setDaoSession supplies a session, getBeaconModule loads that module lazily and caches it with
 * the key used, and delete, update and refresh go to this entity's DAO. Each of these DAO-backed
 * calls throws DaoException on a detached entity. The session, DAO and cached module are excluded
 * from JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.BeaconTriggerDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BeaconTriggerBase {
    protected String id;
    protected String name;
    protected String uuid;
    protected String major;
    protected String minor;
    /**
     * The list reference is stored and returned as given, so changes made through getTags alter
     * this entity's list.
     */
    protected List<String> tags;
    protected Long delay;
    protected Integer currentCount;
    protected List<String> actions;
    protected Long lastTriggerTimestamp;
    protected String triggerAction;
    protected String triggerCount;
    /**
     * Foreign key read by getBeaconModule. Changing it through setIdBeaconModule makes the cache
     * stale, which the next get detects and reloads.
     */
    protected Long idBeaconModule;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient BeaconTriggerDao myDao;
    /**
     * JSON-ignored so serialization never calls getBeaconModule, which would throw on a detached
     * entity.
     */
    @JsonIgnore
    protected BeaconModule beaconModule;
    /**
     * Module id the cache was filled for; it is compared with idBeaconModule on each get.
     */
    @JsonIgnore
    protected Long beaconModule__resolvedKey;

    public BeaconTriggerBase() {
    }

    public BeaconTriggerBase(String id) {
        this.id = id;
    }

    /**
     * Sets only the first eight fields. actions, lastTriggerTimestamp, triggerAction, triggerCount
     * and idBeaconModule stay null, so the module link must be set separately.
     */
    public BeaconTriggerBase(String id, String name, String uuid, String major, String minor, List<String> tags, Long delay, Integer currentCount) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.tags = tags;
        this.delay = delay;
        this.currentCount = currentCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session nulls myDao as well, so later delete, update or refresh calls throw.
        myDao = daoSession != null ? daoSession.getBeaconTriggerDao() : null;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Long getDelay() {
        return delay;
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }

    public Integer getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(Integer currentCount) {
        this.currentCount = currentCount;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public Long getLastTriggerTimestamp() {
        return lastTriggerTimestamp;
    }

    public void setLastTriggerTimestamp(Long lastTriggerTimestamp) {
        this.lastTriggerTimestamp = lastTriggerTimestamp;
    }

    public String getTriggerAction() {
        return triggerAction;
    }

    public void setTriggerAction(String triggerAction) {
        this.triggerAction = triggerAction;
    }

    public String getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(String triggerCount) {
        this.triggerCount = triggerCount;
    }

    public Long getIdBeaconModule() {
        return idBeaconModule;
    }

    public void setIdBeaconModule(Long idBeaconModule) {
        this.idBeaconModule = idBeaconModule;
    }

    /** To-one relationship, resolved on first access. */
    public BeaconModule getBeaconModule() {
        Long __key = this.idBeaconModule;
        // Example: module 5 is loaded and recorded as resolved; setIdBeaconModule(7) then makes 5
        // differ from 7, so the next call reloads. If idBeaconModule is null, the resolved key
        // stays null and each call queries again.
        if (beaconModule__resolvedKey == null || !beaconModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A detached entity has already thrown above. The load runs outside the lock; the
            // object and key are then stored together under it.
            BeaconModule beaconModuleNew = daoSession.getBeaconModuleDao().load(__key);
            synchronized (this) {
                beaconModule = beaconModuleNew;
            	beaconModule__resolvedKey = __key;
            }
        }
        return beaconModule;
    }

    public void setBeaconModule(BeaconModule beaconModule) {
        synchronized (this) {
            this.beaconModule = beaconModule;
            // Keeps the foreign key, cached object and resolved key in step, so the next get
            // returns this module with no load unless null was passed.
            idBeaconModule = beaconModule == null ? null : beaconModule.getId();
            beaconModule__resolvedKey = idBeaconModule;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Throws ClassCastException if this instance is not a BeaconTrigger.
        myDao.delete((BeaconTrigger)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BeaconTrigger)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BeaconTrigger)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
