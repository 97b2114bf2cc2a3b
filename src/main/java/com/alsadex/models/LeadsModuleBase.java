/*
 * Holds one leads module record as a bean that Jackson maps from JSON, and ties it to a DAO
 * session so it can resolve its settings and persist itself. __setDaoSession must run before
 * getLeadsSettings can load, and before delete, update or refresh; without it those calls throw
 * DaoException. The settings relation is cached in leadsSettings together with the key it was
 * loaded for, and the getter reloads whenever idSettings no longer matches that key.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsModuleBase {
    protected String id;
    protected String name;
    protected String desc;
    protected Boolean enabled;
    protected Long idappearance;
    protected Long idfilter;
    protected Long idsearch;
    protected Long idsorting;
    protected Boolean isAvailable;
    protected String type;
    protected Long idSettings;
    protected Long idExport;
    protected Long idQRCode;
    protected Long idQualifier;
    /**
     * The session and DAO are transient and excluded from JSON, so a deserialized instance starts
     * detached until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsModuleDao myDao;
    /**
     * Cached settings entity, paired with leadsSettings__resolvedKey, which records the idSettings
     * value it was loaded for; a null resolved key means nothing has been cached yet.
     */
    @JsonIgnore
    protected LeadsSettings leadsSettings;
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    public LeadsModuleBase() {
    }

    public LeadsModuleBase(String id) {
        this.id = id;
    }

    /**
     * isAvailable, type and the idSettings, idExport, idQRCode and idQualifier keys are not set
     * here and stay null.
     */
    public LeadsModuleBase(String id, String name, String desc, Boolean enabled, Long idappearance, Long idfilter, Long idsearch, Long idsorting) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.enabled = enabled;
        this.idappearance = idappearance;
        this.idfilter = idfilter;
        this.idsearch = idsearch;
        this.idsorting = idsorting;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getLeadsModuleDao() : null;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getIdappearance() {
        return idappearance;
    }

    public void setIdappearance(Long idappearance) {
        this.idappearance = idappearance;
    }

    public Long getIdfilter() {
        return idfilter;
    }

    public void setIdfilter(Long idfilter) {
        this.idfilter = idfilter;
    }

    public Long getIdsearch() {
        return idsearch;
    }

    public void setIdsearch(Long idsearch) {
        this.idsearch = idsearch;
    }

    public Long getIdsorting() {
        return idsorting;
    }

    public void setIdsorting(Long idsorting) {
        this.idsorting = idsorting;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    /**
     * Only the key changes; the cached leadsSettings stays until the next getLeadsSettings call
     * sees the mismatch with the resolved key and reloads.
     */
    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public Long getIdExport() {
        return idExport;
    }

    public void setIdExport(Long idExport) {
        this.idExport = idExport;
    }

    public Long getIdQRCode() {
        return idQRCode;
    }

    public void setIdQRCode(Long idQRCode) {
        this.idQRCode = idQRCode;
    }

    public Long getIdQualifier() {
        return idQualifier;
    }

    public void setIdQualifier(Long idQualifier) {
        this.idQualifier = idQualifier;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        Long __key = this.idSettings;
        // Reloads when nothing is cached or the key moved, e.g. resolved key 5 with idSettings now
        // 7 loads row 7. When idSettings is null the resolved key stays null, so this branch runs
        // again on every call.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            // The session is needed only when a load is due; an already resolved relation is
            // returned even from a detached entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettings leadsSettingsNew = daoSession.getLeadsSettingsDao().load(__key);
            // The load runs outside the lock, so only the paired assignment of entity and key is
            // atomic.
            synchronized (this) {
                leadsSettings = leadsSettingsNew;
            	leadsSettings__resolvedKey = __key;
            }
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        synchronized (this) {
            this.leadsSettings = leadsSettings;
            // Takes the key from the given entity so key and cache agree and the getter will not
            // reload; passing null clears both.
            idSettings = leadsSettings == null ? null : leadsSettings.getId();
            leadsSettings__resolvedKey = idSettings;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a LeadsModule, otherwise it fails with
        // ClassCastException.
        myDao.delete((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsModule)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
