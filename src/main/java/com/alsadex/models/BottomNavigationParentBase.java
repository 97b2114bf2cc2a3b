/*
 * Represents a link row between two BottomNavigation records, stored only as the ids IdParent and
 * IdChild, with no separate primary key field. After __setDaoSession, getParent and getChild each
 * load their BottomNavigation through the session's BottomNavigationDao and cache it beside the
 * key it was loaded for. delete, update and refresh forward to BottomNavigationParentDao and cast
 * this to BottomNavigationParent.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BottomNavigationParentDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationParentBase {

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient BottomNavigationParentDao myDao;

    /**
     * Foreign key to the parent BottomNavigation; a change makes the next getParent reload.
     */
    protected Long IdParent;
    /**
     * Foreign key to the child; both ends load through the same BottomNavigationDao.
     */
    protected Long IdChild;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected BottomNavigation Parent;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long Parent__resolvedKey;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected BottomNavigation Child;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long Child__resolvedKey;


    public BottomNavigationParentBase() {
    }

    /**
     * Sets only the two keys; the session and both caches stay null until the entity is attached.
     */
    public BottomNavigationParentBase(Long IdParent, Long IdChild) {
        this.IdParent = IdParent;
        this.IdChild = IdChild;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getBottomNavigationParentDao() : null;
    }

    public Long getIdParent() {
        return IdParent;
    }

    public void setIdParent(Long IdParent) {
        this.IdParent = IdParent;
    }

    public Long getIdChild() {
        return IdChild;
    }

    public void setIdChild(Long IdChild) {
        this.IdChild = IdChild;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getParent() {
        // Loads when nothing is cached or IdParent differs from the key last loaded; e.g. cached
        // 10 with IdParent now 12 runs load(12). A null IdParent leaves the resolved key null, so
        // every call queries again.
        if (Parent__resolvedKey == null || !Parent__resolvedKey.equals(IdParent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Parent = daoSession.getBottomNavigationDao().load(IdParent);
            Parent__resolvedKey = IdParent;
        }
        return Parent;
    }

    /**
     * Keeps Parent, IdParent and Parent__resolvedKey in step; a BottomNavigation whose id is still
     * null leaves the key null, so the next getParent reloads.
     */
    public void setParent(BottomNavigation Parent) {
        this.Parent = Parent;
        IdParent = Parent == null ? null : Parent.getId();
        Parent__resolvedKey = IdParent;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getChild() {
        // Same caching rule as getParent, driven by IdChild.
        if (Child__resolvedKey == null || !Child__resolvedKey.equals(IdChild)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Child = daoSession.getBottomNavigationDao().load(IdChild);
            Child__resolvedKey = IdChild;
        }
        return Child;
    }

    public void setChild(BottomNavigation Child) {
        this.Child = Child;
        IdChild = Child == null ? null : Child.getId();
        Child__resolvedKey = IdChild;
    }

    public void onBeforeSave() {}

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime type to be BottomNavigationParent.
        myDao.delete((BottomNavigationParent) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((BottomNavigationParent) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((BottomNavigationParent) this);
    }

    /**
     * Update a entity with only property not null.
     * Entity must attached to an entity context.
     */
    public void updateNotNull(BottomNavigationParent bottomNavigationParent) {
        // Skips merging into itself. Non-null keys are copied first, then the source's relation
        // getters run, so a detached source whose caches are not already resolved for its keys
        // throws DaoException, and an attached one may query the database.
        if(this != bottomNavigationParent) {
            if (bottomNavigationParent.IdParent != null) {
                this.IdParent = bottomNavigationParent.IdParent;
            }
            if (bottomNavigationParent.IdChild != null) {
                this.IdChild = bottomNavigationParent.IdChild;
            }
            if (bottomNavigationParent.getParent() != null) {
                // setParent re-derives IdParent and its resolved key from the loaded object's id.
                this.setParent(bottomNavigationParent.getParent());
            }
            if (bottomNavigationParent.getChild() != null) {
                this.setChild(bottomNavigationParent.getChild());
            }
        }
    }

}
