package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TopBarDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity base for a top bar: JSON gives only "bg"; the event link and its items are loaded lazily
 * through greenDAO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TopBarBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient TopBarDao myDao;

    protected Long id;

    /**
     * Foreign key to InfoEvent; not read from JSON.
     */
    protected Long idEvent;
    @JsonProperty("bg")
    protected String bg;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected InfoEvent infoEvent;
    @JsonIgnore
    protected Long infoEvent__resolvedKey;

    /**
     * Cached item list; null means not yet queried or reset.
     */
    @JsonIgnore
    protected List<TopBarItem> topBarItemList;

    public TopBarBase() {
    }

    public TopBarBase(Long id) {
        this.id = id;
    }

    public TopBarBase(Long id, Long idEvent, String bg) {
        this.id = id;
        this.idEvent = idEvent;
        this.bg = bg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTopBarDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // Reloads only when nothing is cached or idEvent changed; a null idEvent reloads on every
        // call.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            infoEvent = daoSession.getInfoEventDao().load(idEvent);
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // Keeps idEvent and the resolved key matching the given event, so no query follows; null
        // clears the link.
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<TopBarItem> getTopBarItemList() {
        if (topBarItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query uses this entity's id; the list is cached until reset, so later changes in
            // the database are not seen.
            topBarItemList = daoSession.getTopBarItemDao()._queryTopBar_TopBarItemList(id);
        }
        return topBarItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTopBarItemList() {
        topBarItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((TopBar) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((TopBar) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((TopBar) this);
    }

    /**
     * Copies only non-null fields from newObject; the same object is skipped.
     */
    public void updateNotNull(TopBar newObject) {
        if (this == newObject)
            return;
        if (newObject.id != null)
            this.id = newObject.id;
        if (newObject.idEvent != null)
            this.idEvent = newObject.idEvent;
        if (newObject.bg != null)
            this.bg = newObject.bg;
        // Relations are copied from newObject's cached fields only, so no query is made.
        if (newObject.infoEvent != null)
            this.setInfoEvent(newObject.infoEvent);
        if (newObject.topBarItemList != null)
            this.topBarItemList = newObject.topBarItemList;
    }

    public void onBeforeSave() {}
}
