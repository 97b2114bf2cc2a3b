/*
 * Stores the settings of a field description row and links it to one LnsSection through a greenDAO
 * session. __setDaoSession supplies the session and this type's DAO. getLnsSection loads the
 * section by idSection on demand and caches it with the key it used. setLnsSection writes the
 * object, the key and the cache marker together. delete, update and refresh forward to the DAO and
 * throw DaoException while no session is attached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDescriptionDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored when reading, so extra properties in a payload do not fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsFieldDescriptionBase {
    protected String id;
    protected String displayType;
    protected Boolean editable;
    protected Boolean hidden;
    /**
     * min and max are stored as given; nothing here checks that either is set or that min does not
     * exceed max.
     */
    protected Integer max;
    protected Integer min;
    protected String targetModule;
    protected String type;
    protected Boolean breadcrumbs;
    protected String icon;
    protected String name;
    protected Integer prio;
    protected Boolean required;
    protected Boolean searchable;
    protected String target;
    protected String idModule;
    /**
     * Foreign key read by getLnsSection; changing it with setIdSection makes the next
     * getLnsSection load again.
     */
    protected Long idSection;
    /**
     * Transient and JSON-ignored, so a deserialized description starts with no session and cannot
     * load its section until one is attached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsFieldDescriptionDao myDao;
    /**
     * Cached section, valid only while lnsSection__resolvedKey equals idSection.
     */
    @JsonIgnore
    protected LnsSection lnsSection;
    @JsonIgnore
    protected Long lnsSection__resolvedKey;

    public LnsFieldDescriptionBase() {
    }

    public LnsFieldDescriptionBase(String id) {
        this.id = id;
    }

    public LnsFieldDescriptionBase(String id, String displayType, Boolean editable, Boolean hidden, Integer max, Integer min, String targetModule, String type, Boolean breadcrumbs, String icon, String name, Integer prio, Boolean required, Boolean searchable, String target, String idModule, Long idSection) {
        this.id = id;
        this.displayType = displayType;
        this.editable = editable;
        this.hidden = hidden;
        this.max = max;
        this.min = min;
        this.targetModule = targetModule;
        this.type = type;
        this.breadcrumbs = breadcrumbs;
        this.icon = icon;
        this.name = name;
        this.prio = prio;
        this.required = required;
        this.searchable = searchable;
        this.target = target;
        this.idModule = idModule;
        this.idSection = idSection;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update, refresh and any section
        // load throw DaoException.
        myDao = daoSession != null ? daoSession.getLnsFieldDescriptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(Boolean breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(Long idSection) {
        this.idSection = idSection;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSection getLnsSection() {
        Long __key = this.idSection;
        // Worked case: with idSection 3 and nothing cached, the first call loads section 3 and
        // records 3. Later calls return the cache until setIdSection(4), after which the next call
        // loads 4. A null idSection never counts as resolved, so each such call goes back to the
        // session.
        if (lnsSection__resolvedKey == null || !lnsSection__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load happens outside the lock; the section and its key are then stored together
            // under it.
            LnsSection lnsSectionNew = daoSession.getLnsSectionDao().load(__key);
            synchronized (this) {
                lnsSection = lnsSectionNew;
            	lnsSection__resolvedKey = __key;
            }
        }
        return lnsSection;
    }

    public void setLnsSection(LnsSection lnsSection) {
        synchronized (this) {
            this.lnsSection = lnsSection;
            // Because the resolved key becomes the new id, the next getLnsSection returns this
            // object without a load, even when detached, as long as the section's id is not null.
            // A null argument clears idSection.
            idSection = lnsSection == null ? null : lnsSection.getId();
            lnsSection__resolvedKey = idSection;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked; the cast assumes the instance is a LnsFieldDescription, the
        // subclass shown.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsFieldDescription)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsFieldDescription)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's column values from its row through the DAO.
        myDao.refresh((LnsFieldDescription)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
