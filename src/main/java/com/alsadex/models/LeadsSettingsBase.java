/*
 * Holds the leads settings of a module as a Jackson-mapped bean and links it, through six key
 * fields, to six sub-settings entities that it loads lazily from a DAO session. __setDaoSession
 * has to be called first: without a session, any relation that still needs loading and every
 * delete, update or refresh call throws DaoException. Each relation keeps its loaded entity next
 * to the key it was loaded for, and its getter reloads whenever the key field no longer matches.
 * The matching setters store an entity and its key together so the cache stays consistent.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped, so payloads with extra keys still map.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsSettingsBase {
    protected Long id;
    protected String mode;
    protected Boolean showSplash;
    /**
     * An Integer here, unlike the Boolean flags around it; nothing in this class interprets its
     * value.
     */
    protected Integer comments;
    protected Boolean hasShareContact;
    /**
     * LeadsSettings.getLeadsIsOnline reads this flag, treating null as false.
     */
    protected Boolean isOnline;
    /**
     * LeadsSettings.getLeadsHidePassword reads this flag, treating null as false.
     */
    protected Boolean noPassword;
    /**
     * String module key, matching the String id of LeadsModuleBase.
     */
    protected String idModule;
    /**
     * The six key fields from here down each drive one lazy relation below; changing one directly
     * makes its getter reload on the next call.
     */
    protected Long idAskForIdSettings;
    protected Long idExportSettings;
    /**
     * Despite the name, this key drives getLeadsSettingsLeads and loads a LeadsSettingsLeads, not
     * another LeadsSettings.
     */
    protected Long idLeadsSettings;
    protected Long idQualifierSettings;
    protected Long idScanSettings;
    protected Long idSynchroSettings;
    /**
     * Transient and hidden from JSON, so a deserialized or newly built instance has no session
     * until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsSettingsDao myDao;
    /**
     * Each cached entity is paired with a __resolvedKey field holding the key it was loaded for; a
     * null resolved key means no load has happened or the key was null.
     */
    @JsonIgnore
    protected LeadsSettingsAskForId leadsSettingsAskForId;
    @JsonIgnore
    protected Long leadsSettingsAskForId__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsExport leadsSettingsExport;
    @JsonIgnore
    protected Long leadsSettingsExport__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsLeads leadsSettingsLeads;
    @JsonIgnore
    protected Long leadsSettingsLeads__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsQualifier leadsSettingsQualifier;
    @JsonIgnore
    protected Long leadsSettingsQualifier__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsScan leadsSettingsScan;
    @JsonIgnore
    protected Long leadsSettingsScan__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsSynchro leadsSettingsSynchro;
    @JsonIgnore
    protected Long leadsSettingsSynchro__resolvedKey;

    public LeadsSettingsBase() {
    }

    public LeadsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * The cached entities and resolved keys are left null, so each relation loads on its first
     * getter call once a session is attached.
     */
    public LeadsSettingsBase(Long id, String mode, Boolean showSplash, Integer comments, Boolean hasShareContact, Boolean isOnline, Boolean noPassword, String idModule, Long idAskForIdSettings, Long idExportSettings, Long idLeadsSettings, Long idQualifierSettings, Long idScanSettings, Long idSynchroSettings) {
        this.id = id;
        this.mode = mode;
        this.showSplash = showSplash;
        this.comments = comments;
        this.hasShareContact = hasShareContact;
        this.isOnline = isOnline;
        this.noPassword = noPassword;
        this.idModule = idModule;
        this.idAskForIdSettings = idAskForIdSettings;
        this.idExportSettings = idExportSettings;
        this.idLeadsSettings = idLeadsSettings;
        this.idQualifierSettings = idQualifierSettings;
        this.idScanSettings = idScanSettings;
        this.idSynchroSettings = idSynchroSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, and delete, update and refresh
        // throw until a session is set again.
        myDao = daoSession != null ? daoSession.getLeadsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Boolean getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(Boolean showSplash) {
        this.showSplash = showSplash;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Boolean getHasShareContact() {
        return hasShareContact;
    }

    public void setHasShareContact(Boolean hasShareContact) {
        this.hasShareContact = hasShareContact;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getNoPassword() {
        return noPassword;
    }

    public void setNoPassword(Boolean noPassword) {
        this.noPassword = noPassword;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdAskForIdSettings() {
        return idAskForIdSettings;
    }

    /**
     * Only the key changes here; the cached LeadsSettingsAskForId stays until the next getter call
     * notices the mismatch and reloads.
     */
    public void setIdAskForIdSettings(Long idAskForIdSettings) {
        this.idAskForIdSettings = idAskForIdSettings;
    }

    public Long getIdExportSettings() {
        return idExportSettings;
    }

    public void setIdExportSettings(Long idExportSettings) {
        this.idExportSettings = idExportSettings;
    }

    public Long getIdLeadsSettings() {
        return idLeadsSettings;
    }

    public void setIdLeadsSettings(Long idLeadsSettings) {
        this.idLeadsSettings = idLeadsSettings;
    }

    public Long getIdQualifierSettings() {
        return idQualifierSettings;
    }

    public void setIdQualifierSettings(Long idQualifierSettings) {
        this.idQualifierSettings = idQualifierSettings;
    }

    public Long getIdScanSettings() {
        return idScanSettings;
    }

    public void setIdScanSettings(Long idScanSettings) {
        this.idScanSettings = idScanSettings;
    }

    public Long getIdSynchroSettings() {
        return idSynchroSettings;
    }

    public void setIdSynchroSettings(Long idSynchroSettings) {
        this.idSynchroSettings = idSynchroSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsAskForId getLeadsSettingsAskForId() {
        Long __key = this.idAskForIdSettings;
        // Loads when nothing is resolved or the key moved, e.g. resolved 3 with idAskForIdSettings
        // now 4 loads row 4, while resolved 3 with key 3 returns the cache without touching the
        // session. A null key leaves the resolved key null, so the load is repeated on every call.
        if (leadsSettingsAskForId__resolvedKey == null || !leadsSettingsAskForId__resolvedKey.equals(__key)) {
            // The detached check comes only on the load path, so a relation already resolved is
            // still returned after the session is cleared.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsAskForId leadsSettingsAskForIdNew = daoSession.getLeadsSettingsAskForIdDao().load(__key);
            // The load happens before the lock, so two threads may both load; the lock only keeps
            // the entity and its key assigned as a pair.
            synchronized (this) {
                leadsSettingsAskForId = leadsSettingsAskForIdNew;
            	leadsSettingsAskForId__resolvedKey = __key;
            }
        }
        return leadsSettingsAskForId;
    }

    public void setLeadsSettingsAskForId(LeadsSettingsAskForId leadsSettingsAskForId) {
        synchronized (this) {
            this.leadsSettingsAskForId = leadsSettingsAskForId;
            // Taking the key from the entity keeps key, cache and resolved key equal, so the
            // getter returns this object without a load; null clears all three.
            idAskForIdSettings = leadsSettingsAskForId == null ? null : leadsSettingsAskForId.getId();
            leadsSettingsAskForId__resolvedKey = idAskForIdSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsExport getLeadsSettingsExport() {
        Long __key = this.idExportSettings;
        // Same reload rule as the other relations, keyed on idExportSettings and served by the
        // LeadsSettingsExport DAO.
        if (leadsSettingsExport__resolvedKey == null || !leadsSettingsExport__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsExport leadsSettingsExportNew = daoSession.getLeadsSettingsExportDao().load(__key);
            synchronized (this) {
                leadsSettingsExport = leadsSettingsExportNew;
            	leadsSettingsExport__resolvedKey = __key;
            }
        }
        return leadsSettingsExport;
    }

    public void setLeadsSettingsExport(LeadsSettingsExport leadsSettingsExport) {
        synchronized (this) {
            this.leadsSettingsExport = leadsSettingsExport;
            // Stores the entity's id as idExportSettings so the getter treats it as already
            // resolved.
            idExportSettings = leadsSettingsExport == null ? null : leadsSettingsExport.getId();
            leadsSettingsExport__resolvedKey = idExportSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsLeads getLeadsSettingsLeads() {
        Long __key = this.idLeadsSettings;
        // Reloads from the LeadsSettingsLeads DAO whenever idLeadsSettings differs from the key
        // last loaded.
        if (leadsSettingsLeads__resolvedKey == null || !leadsSettingsLeads__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsLeads leadsSettingsLeadsNew = daoSession.getLeadsSettingsLeadsDao().load(__key);
            synchronized (this) {
                leadsSettingsLeads = leadsSettingsLeadsNew;
            	leadsSettingsLeads__resolvedKey = __key;
            }
        }
        return leadsSettingsLeads;
    }

    public void setLeadsSettingsLeads(LeadsSettingsLeads leadsSettingsLeads) {
        synchronized (this) {
            this.leadsSettingsLeads = leadsSettingsLeads;
            // Keeps idLeadsSettings, the cache and its resolved key in step; null clears them.
            idLeadsSettings = leadsSettingsLeads == null ? null : leadsSettingsLeads.getId();
            leadsSettingsLeads__resolvedKey = idLeadsSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        Long __key = this.idQualifierSettings;
        // Keyed on idQualifierSettings; a missing session throws only when this check decides a
        // load is needed.
        if (leadsSettingsQualifier__resolvedKey == null || !leadsSettingsQualifier__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsQualifier leadsSettingsQualifierNew = daoSession.getLeadsSettingsQualifierDao().load(__key);
            synchronized (this) {
                leadsSettingsQualifier = leadsSettingsQualifierNew;
            	leadsSettingsQualifier__resolvedKey = __key;
            }
        }
        return leadsSettingsQualifier;
    }

    public void setLeadsSettingsQualifier(LeadsSettingsQualifier leadsSettingsQualifier) {
        synchronized (this) {
            this.leadsSettingsQualifier = leadsSettingsQualifier;
            // If the passed entity's getId returns null, the resolved key is null too, so the next
            // getter call loads again instead of returning this entity.
            idQualifierSettings = leadsSettingsQualifier == null ? null : leadsSettingsQualifier.getId();
            leadsSettingsQualifier__resolvedKey = idQualifierSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsScan getLeadsSettingsScan() {
        Long __key = this.idScanSettings;
        // Keyed on idScanSettings and loaded through the LeadsSettingsScan DAO under the same
        // reload rule.
        if (leadsSettingsScan__resolvedKey == null || !leadsSettingsScan__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsScan leadsSettingsScanNew = daoSession.getLeadsSettingsScanDao().load(__key);
            synchronized (this) {
                leadsSettingsScan = leadsSettingsScanNew;
            	leadsSettingsScan__resolvedKey = __key;
            }
        }
        return leadsSettingsScan;
    }

    public void setLeadsSettingsScan(LeadsSettingsScan leadsSettingsScan) {
        synchronized (this) {
            this.leadsSettingsScan = leadsSettingsScan;
            // Keeps idScanSettings and the scan cache consistent; null clears both keys.
            idScanSettings = leadsSettingsScan == null ? null : leadsSettingsScan.getId();
            leadsSettingsScan__resolvedKey = idScanSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsSynchro getLeadsSettingsSynchro() {
        Long __key = this.idSynchroSettings;
        // Keyed on idSynchroSettings and served by the LeadsSettingsSynchro DAO with the same
        // caching.
        if (leadsSettingsSynchro__resolvedKey == null || !leadsSettingsSynchro__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsSynchro leadsSettingsSynchroNew = daoSession.getLeadsSettingsSynchroDao().load(__key);
            synchronized (this) {
                leadsSettingsSynchro = leadsSettingsSynchroNew;
            	leadsSettingsSynchro__resolvedKey = __key;
            }
        }
        return leadsSettingsSynchro;
    }

    public void setLeadsSettingsSynchro(LeadsSettingsSynchro leadsSettingsSynchro) {
        synchronized (this) {
            this.leadsSettingsSynchro = leadsSettingsSynchro;
            // As with the other setters, a null argument clears the key, so
            // getLeadsSettingsSynchro will try a load on its next call.
            idSynchroSettings = leadsSettingsSynchro == null ? null : leadsSettingsSynchro.getId();
            leadsSettingsSynchro__resolvedKey = idSynchroSettings;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a LeadsSettings; any other subclass would fail with
        // ClassCastException.
        myDao.delete((LeadsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values through the attached DAO; a detached entity throws
        // before reaching it.
        myDao.update((LeadsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettings)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
