/*
 * Stores a module row's columns and reaches five related rows (settings, structure and three
 * design records) and two lists (sorts and markers) through a greenDAO session. __setDaoSession
 * attaches the session and the module DAO. Each to-one getter compares its foreign key with the
 * key it last loaded and reloads only when they differ. Each to-one setter updates the object, the
 * foreign key and the resolved key together. Each list getter queries by this module's id on first
 * use and keeps the result until its reset method runs. Any load or persistence call made without
 * a session throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsMarkerDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored on read, so extra payload properties are tolerated.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsModuleBase {
    protected String id;
    protected String display;
    protected String name;
    protected String type;
    /**
     * Foreign key behind getLnsSettings; the flag helpers in LnsModule read through that link.
     */
    protected Long idSettings;
    /**
     * A String key, unlike the Long keys of the settings and design links, so the structure's
     * cache marker is a String too.
     */
    protected String idStructure;
    protected Boolean isEnabled;
    protected Boolean isSubModule;
    /**
     * Kept as a plain column; no getter here resolves it to a parent module.
     */
    protected String parentId;
    protected Long idDesignListLns;
    protected Long idDesignListCat;
    protected Long idDesignSheetLns;
    /**
     * Transient and JSON-ignored, so a deserialized or newly built module stays detached until
     * __setDaoSession runs.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Set together with daoSession; the persistence calls check only this field.
     */
    @JsonIgnore
    protected transient LnsModuleDao myDao;
    @JsonIgnore
    protected DesignListCat designListCat;
    /**
     * Each __resolvedKey field records the key its cached object was loaded or set for. A getter
     * trusts its cache only while that value equals the current foreign key.
     */
    @JsonIgnore
    protected Long designListCat__resolvedKey;
    @JsonIgnore
    protected DesignListLns designListLns;
    @JsonIgnore
    protected Long designListLns__resolvedKey;
    @JsonIgnore
    protected DesignSheetLns designSheetLns;
    @JsonIgnore
    protected Long designSheetLns__resolvedKey;
    @JsonIgnore
    protected LnsSettings lnsSettings;
    @JsonIgnore
    protected Long lnsSettings__resolvedKey;
    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;
    /**
     * Null means not loaded or reset; once set, the list stays until resetLnsSortList, even if
     * rows change.
     */
    @JsonIgnore
    protected List<LnsSort> lnsSortList;
    /**
     * Same caching as lnsSortList, cleared by resetLnsMarkerList.
     */
    @JsonIgnore
    protected List<LnsMarker> lnsMarkerList;

    public LnsModuleBase() {
    }

    public LnsModuleBase(String id) {
        this.id = id;
    }

    public LnsModuleBase(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule, String parentId, Long idDesignListLns, Long idDesignListCat, Long idDesignSheetLns) {
        this.id = id;
        this.display = display;
        this.name = name;
        this.type = type;
        this.idSettings = idSettings;
        this.idStructure = idStructure;
        this.isEnabled = isEnabled;
        this.isSubModule = isSubModule;
        this.parentId = parentId;
        this.idDesignListLns = idDesignListLns;
        this.idDesignListCat = idDesignListCat;
        this.idDesignSheetLns = idDesignSheetLns;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so both loads and persistence calls then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getLnsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Boolean getIsSubModule() {
        return isSubModule;
    }

    public void setIsSubModule(Boolean isSubModule) {
        this.isSubModule = isSubModule;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getIdDesignListLns() {
        return idDesignListLns;
    }

    public void setIdDesignListLns(Long idDesignListLns) {
        this.idDesignListLns = idDesignListLns;
    }

    public Long getIdDesignListCat() {
        return idDesignListCat;
    }

    public void setIdDesignListCat(Long idDesignListCat) {
        this.idDesignListCat = idDesignListCat;
    }

    public Long getIdDesignSheetLns() {
        return idDesignSheetLns;
    }

    public void setIdDesignSheetLns(Long idDesignSheetLns) {
        this.idDesignSheetLns = idDesignSheetLns;
    }

    /** To-one relationship, resolved on first access. */
    public DesignListCat getDesignListCat() {
        // Worked case: with idDesignListCat 10 and no cache, the first call loads row 10 and
        // records 10. Repeated calls return the cache until setIdDesignListCat changes the key,
        // for example to 11, which triggers one new load.
        Long __key = this.idDesignListCat;
        // While the foreign key is null the resolved key is null too, so this check never passes
        // and every call needs a session.
        if (designListCat__resolvedKey == null || !designListCat__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded outside the lock; the object and its key are then stored together under it.
            DesignListCat designListCatNew = daoSession.getDesignListCatDao().load(__key);
            synchronized (this) {
                designListCat = designListCatNew;
            	designListCat__resolvedKey = __key;
            }
        }
        return designListCat;
    }

    public void setDesignListCat(DesignListCat designListCat) {
        synchronized (this) {
            this.designListCat = designListCat;
            // Updating the resolved key along with the id means the next getter call returns the
            // given object without querying, provided its id is not null.
            idDesignListCat = designListCat == null ? null : designListCat.getId();
            designListCat__resolvedKey = idDesignListCat;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DesignListLns getDesignListLns() {
        // Same key-compare cache as getDesignListCat, keyed by idDesignListLns.
        Long __key = this.idDesignListLns;
        if (designListLns__resolvedKey == null || !designListLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DesignListLns designListLnsNew = daoSession.getDesignListLnsDao().load(__key);
            synchronized (this) {
                designListLns = designListLnsNew;
            	designListLns__resolvedKey = __key;
            }
        }
        return designListLns;
    }

    public void setDesignListLns(DesignListLns designListLns) {
        synchronized (this) {
            this.designListLns = designListLns;
            idDesignListLns = designListLns == null ? null : designListLns.getId();
            designListLns__resolvedKey = idDesignListLns;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DesignSheetLns getDesignSheetLns() {
        // Same cache pattern, keyed by idDesignSheetLns.
        Long __key = this.idDesignSheetLns;
        if (designSheetLns__resolvedKey == null || !designSheetLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DesignSheetLns designSheetLnsNew = daoSession.getDesignSheetLnsDao().load(__key);
            synchronized (this) {
                designSheetLns = designSheetLnsNew;
            	designSheetLns__resolvedKey = __key;
            }
        }
        return designSheetLns;
    }

    public void setDesignSheetLns(DesignSheetLns designSheetLns) {
        synchronized (this) {
            this.designSheetLns = designSheetLns;
            idDesignSheetLns = designSheetLns == null ? null : designSheetLns.getId();
            designSheetLns__resolvedKey = idDesignSheetLns;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsSettings getLnsSettings() {
        // Same cache pattern, keyed by idSettings. The flag helpers in LnsModule call this on
        // every use, so after the first load they read the cached settings.
        Long __key = this.idSettings;
        if (lnsSettings__resolvedKey == null || !lnsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSettings lnsSettingsNew = daoSession.getLnsSettingsDao().load(__key);
            synchronized (this) {
                lnsSettings = lnsSettingsNew;
            	lnsSettings__resolvedKey = __key;
            }
        }
        return lnsSettings;
    }

    public void setLnsSettings(LnsSettings lnsSettings) {
        synchronized (this) {
            this.lnsSettings = lnsSettings;
            // Assigning settings here lets the LnsModule flag helpers read them even on a detached
            // module, provided the settings id is not null.
            idSettings = lnsSettings == null ? null : lnsSettings.getId();
            lnsSettings__resolvedKey = idSettings;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // Same cache pattern with a String key, compared by equals.
        String __key = this.idStructure;
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsStructure lnsStructureNew = daoSession.getLnsStructureDao().load(__key);
            synchronized (this) {
                lnsStructure = lnsStructureNew;
            	lnsStructure__resolvedKey = __key;
            }
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        synchronized (this) {
            this.lnsStructure = lnsStructure;
            idStructure = lnsStructure == null ? null : lnsStructure.getId();
            lnsStructure__resolvedKey = idStructure;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsSort> getLnsSortList() {
        // Worked case: the first call queries sorts for this module's id and stores the list. A
        // second call returns that same list object, and only after resetLnsSortList does a call
        // query again.
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSortDao targetDao = daoSession.getLnsSortDao();
            // Keyed by the id at first-call time; changing the id afterwards leaves the list for
            // the old id cached until reset.
            List<LnsSort> lnsSortListNew = targetDao._queryLnsModule_LnsSortList(id);
            synchronized (this) {
                // Rechecked under the lock, so a list stored by a concurrent caller is kept and
                // this result is dropped.
                if(lnsSortList == null) {
                    lnsSortList = lnsSortListNew;
                }
            }
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        lnsSortList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsMarker> getLnsMarkerList() {
        // Same load-once, keep-until-reset caching as getLnsSortList, applied to markers.
        if (lnsMarkerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsMarkerDao targetDao = daoSession.getLnsMarkerDao();
            List<LnsMarker> lnsMarkerListNew = targetDao._queryLnsModule_LnsMarkerList(id);
            synchronized (this) {
                if(lnsMarkerList == null) {
                    // As in getLnsSortList, the first list stored wins.
                    lnsMarkerList = lnsMarkerListNew;
                }
            }
        }
        return lnsMarkerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsMarkerList() {
        // Lists already handed out stay as they are; only the next getLnsMarkerList call sees
        // fresh rows.
        lnsMarkerList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked; the cast assumes the instance is an LnsModule, the subclass
        // shown.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this module's columns from its row through the DAO. If a foreign key changes as
        // a result, the matching to-one getter reloads on its next call.
        myDao.refresh((LnsModule)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
