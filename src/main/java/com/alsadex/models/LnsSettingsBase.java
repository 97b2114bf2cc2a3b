/*
 * Holds one module's display and filter settings as nullable wrapper fields, filled from JSON and
 * persisted through greenDAO. The DAO side attaches a DaoSession through __setDaoSession.
 * getLnsModule needs that session, and delete, update and refresh need the myDao derived from it;
 * each throws DaoException when the entity is detached. The idModule field doubles as the foreign
 * key of the to-one LnsModule relation. getLnsModule caches the loaded module together with the
 * key it was loaded for and reloads whenever idModule no longer matches. setLnsModule writes the
 * object and the key together.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSettingsDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped during deserialization, so payloads with extra keys still
 * map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSettingsBase {
    /**
     * Boxed so the key can be null before a value is assigned.
     */
    protected Long id;
    /**
     * Foreign key of the owning module; getLnsModule compares it with lnsModule__resolvedKey to
     * decide whether the cached module is still valid.
     */
    protected String idModule;
    /**
     * Every flag here is a boxed Boolean with three states (true, false, or null when never set or
     * absent from JSON), so callers that unbox one must handle null first.
     */
    protected Boolean socialBarActivated;
    protected String socialBarParams;
    protected Boolean displayCategoriesCounter;
    protected Boolean highlightOnTop;
    protected String defaultCat;
    protected String filterOperator;
    protected String filterName;
    /**
     * Boxed integers, null when absent; unboxing a null value throws NullPointerException.
     */
    protected Integer aloneVersion;
    protected Integer version;
    protected String filters;
    protected Boolean lightStatus;
    protected Boolean textWithMore;
    protected Boolean hasColorPlan;
    protected String colorPlanLabel;
    protected Boolean displayGroupsOnTopOfListLns;
    protected String catBgPlaceholder;
    protected String headerPlaceholder;
    protected String iconPlaceholder;
    protected Boolean showFiltersAtFirstLaunch;
    protected Boolean headerList;
    protected Boolean headerListShowAll;
    protected Boolean headerListRandom;
    protected String headerListTitle;
    protected Boolean footerList;
    protected Boolean footerListShowAll;
    protected Boolean footerListRandom;
    protected String footerListTitle;
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession; the active-entity methods check this field
     * rather than daoSession.
     */
    @JsonIgnore
    protected transient LnsSettingsDao myDao;
    /**
     * Cached related module, valid only while lnsModule__resolvedKey equals idModule.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * The idModule value that lnsModule was loaded or set for; null means not resolved, which
     * forces a load on the next getLnsModule call.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * Lets Jackson instantiate the class before setting properties; every field starts as null.
     */
    public LnsSettingsBase() {
    }

    /**
     * Sets only the key; all settings and the relation cache stay null.
     */
    public LnsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns every persistent column; the session, DAO and relation cache stay null, so the
     * entity stays detached until __setDaoSession runs.
     */
    public LnsSettingsBase(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Integer version, String filters, Boolean lightStatus, Boolean textWithMore, Boolean hasColorPlan, String colorPlanLabel, Boolean displayGroupsOnTopOfListLns, String catBgPlaceholder, String headerPlaceholder, String iconPlaceholder, Boolean showFiltersAtFirstLaunch, Boolean headerList, Boolean headerListShowAll, Boolean headerListRandom, String headerListTitle, Boolean footerList, Boolean footerListShowAll, Boolean footerListRandom, String footerListTitle) {
        this.id = id;
        this.idModule = idModule;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
        this.displayCategoriesCounter = displayCategoriesCounter;
        this.highlightOnTop = highlightOnTop;
        this.defaultCat = defaultCat;
        this.filterOperator = filterOperator;
        this.filterName = filterName;
        this.aloneVersion = aloneVersion;
        this.version = version;
        this.filters = filters;
        this.lightStatus = lightStatus;
        this.textWithMore = textWithMore;
        this.hasColorPlan = hasColorPlan;
        this.colorPlanLabel = colorPlanLabel;
        this.displayGroupsOnTopOfListLns = displayGroupsOnTopOfListLns;
        this.catBgPlaceholder = catBgPlaceholder;
        this.headerPlaceholder = headerPlaceholder;
        this.iconPlaceholder = iconPlaceholder;
        this.showFiltersAtFirstLaunch = showFiltersAtFirstLaunch;
        this.headerList = headerList;
        this.headerListShowAll = headerListShowAll;
        this.headerListRandom = headerListRandom;
        this.headerListTitle = headerListTitle;
        this.footerList = footerList;
        this.footerListShowAll = footerListShowAll;
        this.footerListRandom = footerListRandom;
        this.footerListTitle = footerListTitle;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getLnsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    /**
     * Changing the key does not clear lnsModule; the next getLnsModule call sees the mismatch with
     * lnsModule__resolvedKey and reloads.
     */
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public Boolean getDisplayCategoriesCounter() {
        return displayCategoriesCounter;
    }

    public void setDisplayCategoriesCounter(Boolean displayCategoriesCounter) {
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    public Boolean getHighlightOnTop() {
        return highlightOnTop;
    }

    public void setHighlightOnTop(Boolean highlightOnTop) {
        this.highlightOnTop = highlightOnTop;
    }

    public String getDefaultCat() {
        return defaultCat;
    }

    public void setDefaultCat(String defaultCat) {
        this.defaultCat = defaultCat;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Integer getAloneVersion() {
        return aloneVersion;
    }

    public void setAloneVersion(Integer aloneVersion) {
        this.aloneVersion = aloneVersion;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public Boolean getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    public Boolean getTextWithMore() {
        return textWithMore;
    }

    public void setTextWithMore(Boolean textWithMore) {
        this.textWithMore = textWithMore;
    }

    public Boolean getHasColorPlan() {
        return hasColorPlan;
    }

    public void setHasColorPlan(Boolean hasColorPlan) {
        this.hasColorPlan = hasColorPlan;
    }

    public String getColorPlanLabel() {
        return colorPlanLabel;
    }

    public void setColorPlanLabel(String colorPlanLabel) {
        this.colorPlanLabel = colorPlanLabel;
    }

    public Boolean getDisplayGroupsOnTopOfListLns() {
        return displayGroupsOnTopOfListLns;
    }

    public void setDisplayGroupsOnTopOfListLns(Boolean displayGroupsOnTopOfListLns) {
        this.displayGroupsOnTopOfListLns = displayGroupsOnTopOfListLns;
    }

    public String getCatBgPlaceholder() {
        return catBgPlaceholder;
    }

    public void setCatBgPlaceholder(String catBgPlaceholder) {
        this.catBgPlaceholder = catBgPlaceholder;
    }

    public String getHeaderPlaceholder() {
        return headerPlaceholder;
    }

    public void setHeaderPlaceholder(String headerPlaceholder) {
        this.headerPlaceholder = headerPlaceholder;
    }

    public String getIconPlaceholder() {
        return iconPlaceholder;
    }

    public void setIconPlaceholder(String iconPlaceholder) {
        this.iconPlaceholder = iconPlaceholder;
    }

    public Boolean getShowFiltersAtFirstLaunch() {
        return showFiltersAtFirstLaunch;
    }

    public void setShowFiltersAtFirstLaunch(Boolean showFiltersAtFirstLaunch) {
        this.showFiltersAtFirstLaunch = showFiltersAtFirstLaunch;
    }

    public Boolean getHeaderList() {
        return headerList;
    }

    public void setHeaderList(Boolean headerList) {
        this.headerList = headerList;
    }

    public Boolean getHeaderListShowAll() {
        return headerListShowAll;
    }

    public void setHeaderListShowAll(Boolean headerListShowAll) {
        this.headerListShowAll = headerListShowAll;
    }

    public Boolean getHeaderListRandom() {
        return headerListRandom;
    }

    public void setHeaderListRandom(Boolean headerListRandom) {
        this.headerListRandom = headerListRandom;
    }

    public String getHeaderListTitle() {
        return headerListTitle;
    }

    public void setHeaderListTitle(String headerListTitle) {
        this.headerListTitle = headerListTitle;
    }

    public Boolean getFooterList() {
        return footerList;
    }

    public void setFooterList(Boolean footerList) {
        this.footerList = footerList;
    }

    public Boolean getFooterListShowAll() {
        return footerListShowAll;
    }

    public void setFooterListShowAll(Boolean footerListShowAll) {
        this.footerListShowAll = footerListShowAll;
    }

    public Boolean getFooterListRandom() {
        return footerListRandom;
    }

    public void setFooterListRandom(Boolean footerListRandom) {
        this.footerListRandom = footerListRandom;
    }

    public String getFooterListTitle() {
        return footerListTitle;
    }

    public void setFooterListTitle(String footerListTitle) {
        this.footerListTitle = footerListTitle;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // The key is read once, so the comparison, the load and the stored resolved key all use
        // the same value even if idModule changes meanwhile.
        String __key = this.idModule;
        // Reload when nothing is resolved yet or the key has changed. Example: a module loaded for
        // "A", then idModule set to "B": "A".equals("B") is false, so the module for "B" is
        // loaded. With a null idModule the resolved key stays null, so every call goes back to the
        // DAO.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(__key)) {
            // This check is only reached when a load is needed, so a detached entity can still
            // return a module that is already cached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; it yields null when no module row has this key.
            LnsModule lnsModuleNew = daoSession.getLnsModuleDao().load(__key);
            // Object and key are assigned as a pair under the same lock that setLnsModule uses, so
            // the two writers don't interleave their updates.
            synchronized (this) {
                lnsModule = lnsModuleNew;
            	lnsModule__resolvedKey = __key;
            }
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        synchronized (this) {
            this.lnsModule = lnsModule;
            // The key comes from the module's own id. Passing null, or a module whose id is still
            // null, leaves idModule null; the resolved key is then null as well, so a later
            // getLnsModule call queries the DAO again.
            idModule = lnsModule == null ? null : lnsModule.getId();
            // Marks the given object as resolved for this key, so getLnsModule returns it with no
            // DAO load and no session check.
            lnsModule__resolvedKey = idModule;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an earlier __setDaoSession call with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO works on LnsSettings, so the runtime object must be an LnsSettings (the concrete
        // subclass) for this cast to succeed.
        myDao.delete((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back to the row identified by id.
        myDao.update((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the fields from the stored row. The cached lnsModule is not cleared here, but
        // a changed idModule makes getLnsModule reload.
        myDao.refresh((LnsSettings)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
