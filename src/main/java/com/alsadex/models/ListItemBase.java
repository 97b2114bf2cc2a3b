package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dao.ListElementDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are ignored on read; the session, DAO and cached list are kept out of
 * JSON.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ListItemBase {
    /**
     * The primary key is a String here, unlike the Long ids of the other entities.
     */
    protected String id;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ListItemDao myDao;
    /**
     * Lazily loaded cache; null means it has not been loaded yet or was cleared by
     * resetListElementList.
     */
    @JsonIgnore
    protected List<ListElement> listElementList;

    public ListItemBase() {
    }

    public ListItemBase(String id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; delete, update, refresh and a first list load then
        // throw.
        myDao = daoSession != null ? daoSession.getListItemDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ListElement> getListElementList() {
        // Lock-free fast path; once the list is cached it is returned without a query or a session
        // check.
        if (listElementList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ListElementDao targetDao = daoSession.getListElementDao();
            // The query runs outside the lock, so concurrent first calls may each run it.
            List<ListElement> listElementListNew = targetDao._queryListItem_ListElementList(id);
            synchronized (this) {
                // Checked again under the lock so that the first stored list wins and every caller
                // returns that same list.
                if(listElementList == null) {
                    listElementList = listElementListNew;
                }
            }
        }
        return listElementList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetListElementList() {
        // Only drops the cached reference; lists already returned to callers stay as they were.
        listElementList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh work only on an attached entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO takes the concrete type; the cast holds because the base class is abstract and
        // ListItem extends it.
        myDao.delete((ListItem)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ListItem)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ListItem)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
