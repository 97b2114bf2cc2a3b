package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsFieldDescriptionDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSectionBase {
    protected Long id;
    protected String idStructure;
    protected Integer prio;
    protected Integer columns;
    protected String name;
    /**
     * Session links are transient and left out of JSON. A null session means detached, and every
     * DAO-backed call then throws DaoException.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsSectionDao myDao;
    /**
     * Cache for the to-many relation. Null means not loaded yet, which is different from an empty
     * list.
     */
    @JsonIgnore
    protected List<LnsFieldDescription> lnsFieldDescriptionList;

    public LnsSectionBase() {
    }

    public LnsSectionBase(Long id) {
        this.id = id;
    }

    public LnsSectionBase(Long id, String idStructure, Integer prio, Integer columns, String name) {
        this.id = id;
        this.idStructure = idStructure;
        this.prio = prio;
        this.columns = columns;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLnsSectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsFieldDescription> getLnsFieldDescriptionList() {
        // Once loaded, the list is kept. Related rows added later are not seen until
        // resetLnsFieldDescriptionList is called.
        if (lnsFieldDescriptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            // The query runs outside the lock, so two racing threads may both query the DAO.
            List<LnsFieldDescription> lnsFieldDescriptionListNew = targetDao._queryLnsSection_LnsFieldDescriptionList(id);
            synchronized (this) {
                // Checked again under the lock so that the first stored list wins and a later
                // result is discarded.
                if(lnsFieldDescriptionList == null) {
                    lnsFieldDescriptionList = lnsFieldDescriptionListNew;
                }
            }
        }
        return lnsFieldDescriptionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldDescriptionList() {
        lnsFieldDescriptionList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be an LnsSection. Any other subclass fails here with
        // ClassCastException.
        myDao.delete((LnsSection)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSection)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSection)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
