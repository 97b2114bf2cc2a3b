package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PoiDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POI".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Poi {

    /**
     * JSON names are set explicitly, so renaming a field keeps its JSON key. Changing any of these
     * strings changes which JSON key is read and written.
     */
    @JsonProperty("_id")
    protected String id;
    @JsonProperty("module_id")
    protected String moduleId;
    /**
     * name and icon carry their own names explicitly, so they stay bound to those keys even if the
     * Java names change.
     */
    @JsonProperty("name")
    protected String name;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("icon_selected")
    protected String iconSelected;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PoiDao myDao;

    /**
     * Jackson uses this no-arg constructor. Unknown keys are ignored because of the class
     * annotation.
     */
    public Poi() {
    }

    public Poi(String id) {
        this.id = id;
    }

    public Poi(String id, String moduleId, String name, String icon, String iconSelected) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getPoiDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException when detached, rather than a NullPointerException on myDao.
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
