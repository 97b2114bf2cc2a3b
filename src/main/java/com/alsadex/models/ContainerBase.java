/*
 * Holds a layout container as a greenDAO-style entity that Jackson can also fill from JSON, using
 * the keys mg, bdr and bdrCol. It links to one ComponentPageModule by the String moduleId and to
 * one Background by idBackground, and to many Components queried by this container's id. Each link
 * is loaded lazily through the DaoSession and cached. The to-many list stays cached until
 * resetComponentList clears it. __setDaoSession must be called before any lazy getter or before
 * delete, update and refresh.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are ignored, so extra fields in a payload do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ContainerBase {

    /**
     * Cached Background, reused while background__resolvedKey equals idBackground.
     */
    @JsonIgnore
    protected Background background;
    @JsonIgnore
    protected Long background__resolvedKey;
    /**
     * Cached child components; null means not yet queried or reset, and the next getComponentList
     * call runs the query.
     */
    @JsonIgnore
    protected List<Component> componentList;
    @JsonIgnore
    protected ComponentPageModule componentPageModule;
    /**
     * String key the cached module was resolved for, matching the String type of moduleId.
     */
    @JsonIgnore
    protected String componentPageModule__resolvedKey;
    /**
     * Transient and JSON-ignored, so an entity that was deserialized or built directly stays
     * detached until __setDaoSession runs.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ContainerDao myDao;
    protected Long id;
    @JsonProperty("mg")
    protected String margin;
    @JsonProperty("bdr")
    protected String border;
    @JsonProperty("bdrCol")
    protected String border_color;
    protected String moduleId;
    protected Long idBackground;

    public ContainerBase() {
    }

    public ContainerBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every column; all relation caches start empty and are filled on first access.
     */
    public ContainerBase(Long id, String margin, String border, String border_color, String moduleId, Long idBackground) {
        this.id = id;
        this.margin = margin;
        this.border = border;
        this.border_color = border_color;
        this.moduleId = moduleId;
        this.idBackground = idBackground;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity.
        myDao = daoSession != null ? daoSession.getContainerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Long getIdBackground() {
        return idBackground;
    }

    public void setIdBackground(Long idBackground) {
        this.idBackground = idBackground;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ComponentPageModule getComponentPageModule() {
        // setComponentPageModule stores moduleId itself as the resolved key, so the next call here
        // returns that object without a load. Otherwise the module is fetched from
        // ComponentPageModuleDao by this String key.
        String __key = this.moduleId;
        if (componentPageModule__resolvedKey == null || componentPageModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ComponentPageModule componentPageModuleNew = daoSession.getComponentPageModuleDao().load(__key);
            componentPageModule = componentPageModuleNew;
            componentPageModule__resolvedKey = __key;
        }
        return componentPageModule;
    }

    public void setComponentPageModule(ComponentPageModule componentPageModule) {
        this.componentPageModule = componentPageModule;
        // Foreign key and cache key follow the module passed; null clears both.
        moduleId = componentPageModule == null ? null : componentPageModule.getId();
        componentPageModule__resolvedKey = moduleId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Background getBackground() {
        // Reloads when nothing is cached or idBackground has changed: with a resolved key of 2,
        // setIdBackground(6) makes the next call load id 6. A null idBackground keeps the key
        // null, so every call needs a session.
        if (background__resolvedKey == null || !background__resolvedKey.equals(idBackground)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Background backgroundNew = daoSession.getBackgroundDao().load(idBackground);
            background = backgroundNew;
            background__resolvedKey = idBackground;
        }
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
        idBackground = background == null ? null : background.getId();
        background__resolvedKey = idBackground;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<Component> getComponentList() {
        if (componentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries components by this container's id, so the id should be set before the first
            // call.
            componentList = daoSession.getComponentDao()._queryContainer_ComponentList(id);
        }
        return componentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetComponentList() {
        // The next getComponentList call queries again, which picks up components that were added
        // or removed since the last query.
        componentList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // myDao comes only from __setDaoSession, and the cast requires this object to be a
        // Container, otherwise ClassCastException.
        myDao.delete((Container) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Container) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Container) this);
    }

    /**
     * Copies only non-null fields from the argument, so a null never clears a value here: a source
     * with margin "4" and border null changes margin only. Relations are read through the source's
     * getters, so unresolved ones are loaded via the source's session. A detached source with an
     * unresolved relation throws DaoException. The relation setters run after the scalar copies
     * and overwrite moduleId and idBackground with the related objects' ids.
     */
    public void updateNotNull(Container container) {
        if (this == container) {
            return;
        }
        if (container.id != null) {
            this.id = container.id;
        }
        if (container.margin != null) {
            this.margin = container.margin;
        }
        if (container.border != null) {
            this.border = container.border;
        }
        if (container.border_color != null) {
            this.border_color = container.border_color;
        }
        if (container.moduleId != null) {
            this.moduleId = container.moduleId;
        }
        if (container.idBackground != null) {
            this.idBackground = container.idBackground;
        }
        if (container.getComponentPageModule() != null) {
            this.setComponentPageModule(container.getComponentPageModule());
        }
        if (container.getBackground() != null) {
            this.setBackground(container.getBackground());
        }
        if (container.getComponentList() != null) {
            // Assigns the source's list object itself, so both containers then hold the same list
            // instance.
            this.componentList = container.getComponentList();
        }
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onBeforeSave() {
    }

}
