/*
 * Holds one BackgroundItem row for greenDAO, plus its Jackson mapping. The fields time, resource,
 * type and transition use the short JSON names t, res, tp and tr, while the cached Background, the
 * session and the DAO are left out of JSON. The item points to its parent through idBackground.
 * getBackground lazily loads and caches that Background, and loads it again whenever the key
 * differs from the one last resolved. delete, update, refresh and a first getBackground call need
 * a DaoSession attached by __setDaoSession, or they throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BackgroundDao;
import com.alsadex.dao.BackgroundItemDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BackgroundItemBase {

    protected Long id;
    @JsonProperty("t")
    protected Integer time;
    @JsonProperty("res")
    protected String resource;
    @JsonProperty("tp")
    protected Integer type;
    @JsonProperty("tr")
    protected Integer transition;
    /**
     * Foreign key to the parent Background. getBackground loads by it, and setBackground
     * overwrites it with the object's id.
     */
    protected Long idBackground;
    @JsonIgnore
    protected Background background;
    /**
     * The idBackground value that background was last loaded or set for. A null or different value
     * forces a load.
     */
    @JsonIgnore
    protected Long background__resolvedKey;
    @JsonIgnore
    /** Used to resolve relations */
    protected transient DaoSession daoSession;
    @JsonIgnore
    /** Used for active entity operations. */
    protected transient BackgroundItemDao myDao;

    public BackgroundItemBase() {
    }

    public BackgroundItemBase(Long id) {
        this.id = id;
    }

    /**
     * Sets the scalar columns only, so background stays unresolved until getBackground first runs.
     */
    public BackgroundItemBase(Long id, Integer time, String resource, Integer type, Integer transition, Long idBackground) {
        this.id = id;
        this.time = time;
        this.resource = resource;
        this.type = type;
        this.transition = transition;
        this.idBackground = idBackground;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which detaches the entity for later DAO calls.
        myDao = daoSession != null ? daoSession.getBackgroundItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTransition() {
        return transition;
    }

    public void setTransition(Integer transition) {
        this.transition = transition;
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
    public Background getBackground() {
        // With idBackground 3 and resolved key 3, the cached object is returned. After
        // setIdBackground(4) the keys differ, so Background 4 is loaded. A null idBackground keeps
        // the resolved key null, so each call loads again.
        if (background__resolvedKey == null || !background__resolvedKey.equals(idBackground)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BackgroundDao targetDao = daoSession.getBackgroundDao();
            background = targetDao.load(idBackground);
            background__resolvedKey = idBackground;
        }
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
        // A null background clears the foreign key as well, so the object and the key never
        // disagree.
        idBackground = background == null ? null : background.getId();
        background__resolvedKey = idBackground;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Casts to the concrete type the DAO works with, so an instance of another subclass fails
        // here; update and refresh cast the same way.
        myDao.delete((BackgroundItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BackgroundItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BackgroundItem) this);
    }

    /**
     * Update non null properties by source object
     *
     * @param source nonnullable source object
     */
    public void updateNotNull(BackgroundItem source) {
        // Skips a merge into itself, then lets each non-null source field overwrite this one. The
        // relationship step calls source.getBackground(), so a detached source whose relation is
        // not cached throws DaoException. A copied parent also replaces the idBackground set just
        // above.
        if (this == source)
            return;
        if (source.id != null)
            this.id = source.id;
        if (source.time != null)
            this.time = source.time;
        if (source.resource != null)
            this.resource = source.resource;
        if (source.type != null)
            this.type = source.type;
        if (source.transition != null)
            this.transition = source.transition;
        if (source.idBackground != null)
            this.idBackground = source.idBackground;
        // relationships
        if (source.getBackground() != null)
            this.setBackground(source.getBackground());
    }

    /**
     * Empty here, and BackgroundItem does not override it.
     */
    public void onBeforeSave() {
    }
}
