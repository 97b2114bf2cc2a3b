/*
 * Holds one footer entry of a component as a greenDAO-style entity that Jackson can also fill from
 * JSON, using short keys for the text, colours and position. It has two to-one links, to a
 * Component through idComponent and to a Redirect through idRedirect. Both are loaded lazily
 * through the DaoSession and cached next to the key they were resolved for. __setDaoSession must
 * run before the lazy getters or delete, update and refresh, which otherwise throw DaoException.
 * updateNotNull merges another footer into this one field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentFooterDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so a payload may carry more
 * fields than are mapped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentFooterBase {

    /**
     * Cached related Component, valid only while component__resolvedKey equals idComponent.
     */
    @JsonIgnore
    protected Component component;
    @JsonIgnore
    protected Redirect componentFooterRedirect;
    /**
     * Key the cached Redirect was loaded or set for; it is compared with idRedirect to decide
     * whether the cache is stale.
     */
    @JsonIgnore
    protected Long componentFooterRedirect__resolvedKey;
    @JsonIgnore
    protected Long component__resolvedKey;
    /**
     * Session and DAO are transient and JSON-ignored, so neither Java serialization nor Jackson
     * fills them, and a deserialized instance starts detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ComponentFooterDao myDao;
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

    public ComponentFooterBase() {
    }

    public ComponentFooterBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column but leaves both relation caches empty, so the first relation
     * getter call must load from an attached session.
     */
    public ComponentFooterBase(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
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
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentFooterDao() : null;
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
        // Reloads when nothing is cached or idComponent has changed since the last resolve: with a
        // resolved key of 5, setIdComponent(7) makes the next call load id 7. When idComponent is
        // null the resolved key stays null, so every call takes this branch and needs a session.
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
        // Keeps the foreign key and the cache key in step with the object passed, so a following
        // getComponent returns it without a load; passing null clears both.
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Redirect getComponentFooterRedirect() {
        // Same staleness test as getComponent, keyed on idRedirect; a null idRedirect sends every
        // call to the session.
        if (componentFooterRedirect__resolvedKey == null || !componentFooterRedirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Redirect componentFooterRedirectNew = daoSession.getRedirectDao().load(idRedirect);
            componentFooterRedirect = componentFooterRedirectNew;
            componentFooterRedirect__resolvedKey = idRedirect;
        }
        return componentFooterRedirect;
    }

    public void setComponentFooterRedirect(Redirect componentFooterRedirect) {
        this.componentFooterRedirect = componentFooterRedirect;
        idRedirect = componentFooterRedirect == null ? null : componentFooterRedirect.getId();
        componentFooterRedirect__resolvedKey = idRedirect;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was built directly or
        // deserialized fails here until it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a ComponentFooter; any other subclass would throw
        // ClassCastException.
        myDao.delete((ComponentFooter) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentFooter) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentFooter) this);
    }

    /**
     * Copies only non-null values from the argument, so a null never clears a field here. For
     * example, a source with txt null and position 3 leaves txt unchanged and sets position to 3.
     * The id is copied as well. A null argument throws NullPointerException on the first field
     * read.
     */
    public void updateNotNull(ComponentFooter componentFooter) {
        if (this == componentFooter) {
            return;
        }
        if (componentFooter.id != null) {
            this.id = componentFooter.id;
        }
        if (componentFooter.idComponent != null) {
            this.idComponent = componentFooter.idComponent;
        }
        if (componentFooter.txt != null) {
            this.txt = componentFooter.txt;
        }
        if (componentFooter.txtCol != null) {
            this.txtCol = componentFooter.txtCol;
        }
        if (componentFooter.bgCol != null) {
            this.bgCol = componentFooter.bgCol;
        }
        if (componentFooter.position != null) {
            this.position = componentFooter.position;
        }
        if (componentFooter.idRedirect != null) {
            this.idRedirect = componentFooter.idRedirect;
        }
        // Only relations already held by the source are copied, so a detached source never hits
        // the database here.
        if (componentFooter.component != null) {
            // Runs after the scalar copies, so the relation's own id overwrites the idComponent
            // copied from the source just above.
            this.setComponent(componentFooter.component);
        }
        if (componentFooter.componentFooterRedirect != null) {
            this.setComponentFooterRedirect(componentFooter.componentFooterRedirect);
        }
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onBeforeSave() {
    }

}
