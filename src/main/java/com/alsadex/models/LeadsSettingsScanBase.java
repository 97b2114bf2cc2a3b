/*
 * Same six-field settings record as its siblings, but tied to a DAO session so it can lazily load
 * its linked LeadsSettings through idSettings and delete, update or refresh itself.
 * __setDaoSession must run first; until then getLeadsSettings, delete, update and refresh throw
 * DaoException. The cached relation and the key it was loaded for are assigned together under the
 * object's lock.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsScanDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsSettingsScanBase {
    protected Long id;
    protected String color;
    protected Boolean enabled;
    protected String name;
    protected String background;
    protected Long idSettings;
    /**
     * Transient and JSON-ignored, so the session and DAO are neither serialized nor sent as JSON;
     * a deserialized copy starts detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsSettingsScanDao myDao;
    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * The idSettings value the cached leadsSettings was loaded for; null means nothing has been
     * resolved yet.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    public LeadsSettingsScanBase() {
    }

    public LeadsSettingsScanBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsScanBase(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        this.id = id;
        this.color = color;
        this.enabled = enabled;
        this.name = name;
        this.background = background;
        this.idSettings = idSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the DAO-backed methods throw.
        myDao = daoSession != null ? daoSession.getLeadsSettingsScanDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        Long __key = this.idSettings;
        // Reloads only when the foreign key differs from the one last resolved, e.g. after
        // setIdSettings(7) with a cache resolved for 5; the first call always goes to the DAO,
        // even when idSettings is null.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettings leadsSettingsNew = daoSession.getLeadsSettingsDao().load(__key);
            // The load runs outside the lock; only the cached relation and its key are assigned
            // together under it.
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
            // The foreign key follows the given object, and marking it resolved keeps the next
            // getLeadsSettings from reloading; passing null clears both.
            idSettings = leadsSettings == null ? null : leadsSettings.getId();
            leadsSettings__resolvedKey = idSettings;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the instance is a LeadsSettingsScan, the type the DAO works on.
        myDao.delete((LeadsSettingsScan)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsScan)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsScan)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
