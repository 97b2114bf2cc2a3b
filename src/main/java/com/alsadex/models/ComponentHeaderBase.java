/*
 * Represents one header entry of a component as a greenDAO-style entity that Jackson can also fill
 * from JSON, using the keys tx, c, bg and p. Its to-one links to a Component and a Redirect are
 * loaded lazily through the DaoSession. Each is cached together with the key it was resolved for,
 * and is reloaded once the matching foreign key changes. __setDaoSession attaches the entity and
 * must precede the lazy getters, delete, update and refresh. updateNotNull merges a second header
 * into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentHeaderDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentHeaderBase {

    /**
     * Cached Component, trusted only while component__resolvedKey equals idComponent.
     */
    @JsonIgnore
    protected Component component;
    @JsonIgnore
    protected Redirect componentHeaderRedirect;
    /**
     * Key the cached Redirect belongs to; a mismatch with idRedirect forces a reload.
     */
    @JsonIgnore
    protected Long componentHeaderRedirect__resolvedKey;
    @JsonIgnore
    protected Long component__resolvedKey;
    /**
     * Transient and JSON-ignored, so a deserialized header has no session until __setDaoSession is
     * called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ComponentHeaderDao myDao;
    protected Long id;
    protected Long idComponent;
    @JsonProperty("tx")
    protected String txt;
    @JsonProperty("c")
    protected String txtCol;
    @JsonProperty("bg")
    protected String bgCol;
    @JsonProperty("p")
    protected Integer position;
    protected Long idRedirect;

    public ComponentHeaderBase() {
    }

    public ComponentHeaderBase(Long id) {
        this.id = id;
    }

    /**
     * Fills every persisted column while leaving the relation caches empty, so the first relation
     * access loads from the session.
     */
    public ComponentHeaderBase(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
        this.id = id;
        this.idComponent = idComponent;
        this.txt = txt;
        this.txtCol = txtCol;
        this.bgCol = bgCol;
        this.position = position;
        this.idRedirect = idRedirect;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getComponentHeaderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxtCol() {
        return txtCol;
    }

    public void setTxtCol(String txtCol) {
        this.txtCol = txtCol;
    }

    public String getBgCol() {
        return bgCol;
    }

    public void setBgCol(String bgCol) {
        this.bgCol = bgCol;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Component getComponent() {
        // Reuses the cached Component only when the resolved key equals idComponent. With a
        // resolved key of 4, setIdComponent(9) makes the next call load id 9. A null idComponent
        // keeps the resolved key null, so each call reaches the session.
        if (component__resolvedKey == null || !component__resolvedKey.equals(idComponent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Component componentNew = daoSession.getComponentDao().load(idComponent);
            component = componentNew;
            component__resolvedKey = idComponent;
        }
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        // Foreign key and cache key both take the new object's id, so getComponent returns this
        // object next without a load; null clears both.
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Redirect getComponentHeaderRedirect() {
        // Mirrors getComponent, keyed on idRedirect.
        if (componentHeaderRedirect__resolvedKey == null || !componentHeaderRedirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Redirect componentHeaderRedirectNew = daoSession.getRedirectDao().load(idRedirect);
            componentHeaderRedirect = componentHeaderRedirectNew;
            componentHeaderRedirect__resolvedKey = idRedirect;
        }
        return componentHeaderRedirect;
    }

    public void setComponentHeaderRedirect(Redirect componentHeaderRedirect) {
        this.componentHeaderRedirect = componentHeaderRedirect;
        idRedirect = componentHeaderRedirect == null ? null : componentHeaderRedirect.getId();
        componentHeaderRedirect__resolvedKey = idRedirect;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Only __setDaoSession sets myDao, so an entity that was never attached throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a ComponentHeader, otherwise ClassCastException.
        myDao.delete((ComponentHeader) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentHeader) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentHeader) this);
    }

    /**
     * Merges non-null fields from the argument, so a null in the source never clears a value here.
     * For example, bgCol null and txt set to a new value changes only txt. A null argument throws
     * NullPointerException at the first field read.
     */
    public void updateNotNull(ComponentHeader componentHeader) {
        if (this == componentHeader) {
            return;
        }
        if (componentHeader.id != null) {
            this.id = componentHeader.id;
        }
        if (componentHeader.idComponent != null) {
            this.idComponent = componentHeader.idComponent;
        }
        if (componentHeader.txt != null) {
            this.txt = componentHeader.txt;
        }
        if (componentHeader.txtCol != null) {
            this.txtCol = componentHeader.txtCol;
        }
        if (componentHeader.bgCol != null) {
            this.bgCol = componentHeader.bgCol;
        }
        if (componentHeader.position != null) {
            this.position = componentHeader.position;
        }
        if (componentHeader.idRedirect != null) {
            this.idRedirect = componentHeader.idRedirect;
        }
        // Reads through the source's getters, so an unresolved relation on the source is loaded
        // through its session. A detached source whose key is unresolved throws DaoException here.
        // The setter then replaces the idComponent copied above with the loaded object's id.
        if (componentHeader.getComponent() != null) {
            this.setComponent(componentHeader.getComponent());
        }
        if (componentHeader.getComponentHeaderRedirect() != null) {
            this.setComponentHeaderRedirect(componentHeader.getComponentHeaderRedirect());
        }
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onBeforeSave() {
    }

}
