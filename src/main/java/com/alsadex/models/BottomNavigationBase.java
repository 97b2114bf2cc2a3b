/*
 * Holds one bottom-navigation style record: an id, the id of its owning InfoEvent, and five colour
 * strings read from short JSON keys. Once __setDaoSession binds it to a greenDAO DaoSession, the
 * relation getters load the InfoEvent and the BottomNavigationItem list lazily and cache them, and
 * delete, update and refresh forward to the session's BottomNavigationDao. Session fields carry
 * JsonIgnore and transient, so neither JSON nor Java serialization includes them. The concrete
 * subclass must be BottomNavigation, because the DAO calls cast this to it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BottomNavigationDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationBase {

    /**
     * Null until __setDaoSession runs; the lazy getters throw DaoException while it is null.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient BottomNavigationDao myDao;

    /**
     * Primary key; getBottomNavigationItemList passes this value to the item query.
     */
    protected Long id;
    /**
     * Foreign key to InfoEvent; once it differs from infoEvent__resolvedKey, the next getInfoEvent
     * reloads.
     */
    protected Long idEvent;
    /**
     * Maps the JSON key collBg to this field; the other annotated colour fields map their own
     * short keys the same way.
     */
    @JsonProperty("collBg")
    protected String CollapserBgColor;
    @JsonProperty("collCol")
    protected String CollapserIconColor;
    @JsonProperty("bgCol")
    protected String BottomNavigationBgColor;
    @JsonProperty("hdrCol")
    protected String BottomNavigationHeaderBgColor;
    @JsonProperty("txtCol")
    protected String BottomNavigationHeaderTxtColor;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected InfoEvent infoEvent;
    /**
     * The idEvent value the cached infoEvent was loaded for; null means nothing resolved, or a
     * null key.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long infoEvent__resolvedKey;


    public BottomNavigationBase() {
    }

    public BottomNavigationBase(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields; the session and relation caches stay null, so the entity is
     * detached until __setDaoSession is called.
     */
    public BottomNavigationBase(Long id, Long idEvent, String CollapserBgColor, String CollapserIconColor, String BottomNavigationBgColor, String BottomNavigationHeaderBgColor, String BottomNavigationHeaderTxtColor) {
        this.id = id;
        this.idEvent = idEvent;
        this.CollapserBgColor = CollapserBgColor;
        this.CollapserIconColor = CollapserIconColor;
        this.BottomNavigationBgColor = BottomNavigationBgColor;
        this.BottomNavigationHeaderBgColor = BottomNavigationHeaderBgColor;
        this.BottomNavigationHeaderTxtColor = BottomNavigationHeaderTxtColor;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw again after
        // detaching.
        myDao = daoSession != null ? daoSession.getBottomNavigationDao() : null;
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

    public String getCollapserBgColor() {
        return CollapserBgColor;
    }

    public void setCollapserBgColor(String CollapserBgColor) {
        this.CollapserBgColor = CollapserBgColor;
    }

    public String getCollapserIconColor() {
        return CollapserIconColor;
    }

    public void setCollapserIconColor(String CollapserIconColor) {
        this.CollapserIconColor = CollapserIconColor;
    }

    public String getBottomNavigationBgColor() {
        return BottomNavigationBgColor;
    }

    public void setBottomNavigationBgColor(String BottomNavigationBgColor) {
        this.BottomNavigationBgColor = BottomNavigationBgColor;
    }

    public String getBottomNavigationHeaderBgColor() {
        return BottomNavigationHeaderBgColor;
    }

    public void setBottomNavigationHeaderBgColor(String BottomNavigationHeaderBgColor) {
        this.BottomNavigationHeaderBgColor = BottomNavigationHeaderBgColor;
    }

    public String getBottomNavigationHeaderTxtColor() {
        return BottomNavigationHeaderTxtColor;
    }

    public void setBottomNavigationHeaderTxtColor(String BottomNavigationHeaderTxtColor) {
        this.BottomNavigationHeaderTxtColor = BottomNavigationHeaderTxtColor;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // Reloads when nothing is cached or idEvent has changed; e.g. cached key 5 with idEvent
        // now 7 runs load(7). While idEvent is null the first test stays true, so every call
        // queries again.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            infoEvent = daoSession.getInfoEventDao().load(idEvent);
            // The key is stored even when load returns null, so a missing row is not queried again
            // until idEvent changes.
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    /**
     * Sets the object, the key and the resolved key together; an InfoEvent whose id is still null
     * leaves idEvent null, so the next getInfoEvent reloads and replaces the object just set.
     */
    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<BottomNavigationItem> bottomNavigationItemList;

    /**
     * Synchronized like resetBottomNavigationItemList, so a reset cannot interleave with a lazy
     * load on the same instance. The cache is not tied to id: changing id does not reload the list
     * until reset is called.
     */
    public synchronized List<BottomNavigationItem> getBottomNavigationItemList() {
        if (bottomNavigationItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Runs the DAO's item query for this id and caches the returned list; callers get that
            // same reference, so changing it changes the cache.
            bottomNavigationItemList = daoSession.getBottomNavigationItemDao()
                    ._queryBottomNavigation_BottomNavigationItemList(id);
        }
        return bottomNavigationItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBottomNavigationItemList() {
        bottomNavigationItemList = null;
    }

    /**
     * Does nothing here; any work has to come from an override in a subclass.
     */
    public void onBeforeSave() {}

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime type to be BottomNavigation; any other subclass fails with
        // ClassCastException.
        myDao.delete((BottomNavigation) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((BottomNavigation) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((BottomNavigation) this);
    }

    /**
     * Update a entity with only property not null.
     * Entity must attached to an entity context.
     */
    public void updateNotNull(BottomNavigation bottomNavigation) {
        // Merging an entity into itself does nothing. Only non-null source fields overwrite this
        // one, so a null in the source never clears a value; e.g. a source with only
        // CollapserBgColor set changes just that field.
        if(this != bottomNavigation) {
            if (bottomNavigation.id != null) {
                this.id = bottomNavigation.id;
            }
            if (bottomNavigation.idEvent != null) {
                this.idEvent = bottomNavigation.idEvent;
            }
            if (bottomNavigation.CollapserBgColor != null) {
                this.CollapserBgColor = bottomNavigation.CollapserBgColor;
            }
            if (bottomNavigation.CollapserIconColor != null) {
                this.CollapserIconColor = bottomNavigation.CollapserIconColor;
            }
            if (bottomNavigation.BottomNavigationBgColor != null) {
                this.BottomNavigationBgColor = bottomNavigation.BottomNavigationBgColor;
            }
            if (bottomNavigation.BottomNavigationHeaderBgColor != null) {
                this.BottomNavigationHeaderBgColor = bottomNavigation.BottomNavigationHeaderBgColor;
            }
            if (bottomNavigation.BottomNavigationHeaderTxtColor != null) {
                this.BottomNavigationHeaderTxtColor = bottomNavigation.BottomNavigationHeaderTxtColor;
            }
            // Relations are taken from the source's already resolved caches, so a detached source
            // contributes only what it has loaded and nothing is queried.
            if (bottomNavigation.infoEvent != null && bottomNavigation.idEvent != null
                    && bottomNavigation.idEvent.equals(bottomNavigation.infoEvent__resolvedKey)) {
                // setInfoEvent also rewrites idEvent and the resolved key from the object's id.
                this.setInfoEvent(bottomNavigation.infoEvent);
            }
            if (bottomNavigation.bottomNavigationItemList != null) {
                // Shares the source's list reference; it is not copied.
                this.bottomNavigationItemList = bottomNavigation.bottomNavigationItemList;
            }
        }
    }

}
