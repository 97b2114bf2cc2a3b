package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BackgroundDao;
import com.alsadex.dao.BackgroundItemDao;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are dropped so new server fields don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BackgroundBase {

    protected Long id;
    protected Long idContainer;
    /**
     * Read from the short JSON key "rot".
     */
    @JsonProperty("rot")
    protected Integer rotation;
    @JsonIgnore
    protected Container container;
    @JsonIgnore
    protected Long container__resolvedKey;
    @JsonIgnore
    /** Used to resolve relations */
    protected transient DaoSession daoSession;
    @JsonIgnore
    /** Used for active entity operations. */
    protected transient BackgroundDao myDao;
    /**
     * Lazy to-many cache; null means not yet queried or reset.
     */
    @JsonIgnore
    protected List<BackgroundItem> backgroundItemList;

    public BackgroundBase() {
    }

    public BackgroundBase(Long id) {
        this.id = id;
    }

    public BackgroundBase(Long id, Long idContainer, Integer rotation) {
        this.id = id;
        this.idContainer = idContainer;
        this.rotation = rotation;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBackgroundDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdContainer() {
        return idContainer;
    }

    public void setIdContainer(Long idContainer) {
        this.idContainer = idContainer;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Container getContainer() {
        // A changed idContainer makes the cached container stale, and it is reloaded.
        if (container__resolvedKey == null || !container__resolvedKey.equals(idContainer)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContainerDao targetDao = daoSession.getContainerDao();
            container = targetDao.load(idContainer);
            container__resolvedKey = idContainer;
        }
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
        // Syncs the foreign key so the cache and the id never disagree after this call.
        idContainer = container == null ? null : container.getId();
        container__resolvedKey = idContainer;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<BackgroundItem> getBackgroundItemList() {
        if (backgroundItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BackgroundItemDao targetDao = daoSession.getBackgroundItemDao();
            // Queried by this entity's id; a null id is passed through unchanged.
            backgroundItemList = targetDao._queryBackground_BackgroundItemList(id);
        }
        return backgroundItemList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBackgroundItemList() {
        // The next get queries again; changes made to the old list are never written back.
        backgroundItemList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes Background is the only concrete subclass.
        myDao.delete((Background) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Background) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Background) this);
    }

    /**
     * Update non null properties by source object
     *
     * @param source nonnullable source object
     */
    public void updateNotNull(Background source) {
        // Self-merge is a no-op.
        if (this == source)
            return;
        if (source.id != null)
            this.id = source.id;
        if (source.idContainer != null)
            this.idContainer = source.idContainer;
        if (source.rotation != null)
            this.rotation = source.rotation;
        // relationships
        if (source.getContainer() != null)
            this.setContainer(source.getContainer());
        if (source.getBackgroundItemList() != null)
            this.backgroundItemList = source.getBackgroundItemList();
    }

    public void onBeforeSave() {
    }
}
