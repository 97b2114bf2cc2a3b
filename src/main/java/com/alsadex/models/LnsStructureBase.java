package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.dao.LnsActionDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsStructureBase {
    protected String id;
    protected String name;
    protected Boolean photoEditable;
    protected Boolean profilEditable;
    protected String unik;
    protected String idModule;
    /**
     * Session links are transient and left out of JSON. A null session means detached, and
     * relation and DAO calls then throw DaoException.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsStructureDao myDao;
    /**
     * Cache for the to-many relation. Null means not loaded yet, not empty.
     */
    @JsonIgnore
    protected List<LnsAction> lnsActionList;

    public LnsStructureBase() {
    }

    public LnsStructureBase(String id) {
        this.id = id;
    }

    public LnsStructureBase(String id, String name, Boolean photoEditable, Boolean profilEditable, String unik, String idModule) {
        this.id = id;
        this.name = name;
        this.photoEditable = photoEditable;
        this.profilEditable = profilEditable;
        this.unik = unik;
        this.idModule = idModule;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLnsStructureDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getPhotoEditable() {
        return photoEditable;
    }

    public void setPhotoEditable(Boolean photoEditable) {
        this.photoEditable = photoEditable;
    }

    public Boolean getProfilEditable() {
        return profilEditable;
    }

    public void setProfilEditable(Boolean profilEditable) {
        this.profilEditable = profilEditable;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsAction> getLnsActionList() {
        // The list is loaded once and then kept. Rows added later stay invisible until
        // resetLnsActionList is called.
        if (lnsActionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsActionDao targetDao = daoSession.getLnsActionDao();
            // Queries by this structure's String id outside the lock, so racing threads may each
            // run the query.
            List<LnsAction> lnsActionListNew = targetDao._queryLnsStructure_LnsActionList(id);
            synchronized (this) {
                // Checked again under the lock so that the first stored list wins and a later
                // result is discarded.
                if(lnsActionList == null) {
                    lnsActionList = lnsActionListNew;
                }
            }
        }
        return lnsActionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsActionList() {
        lnsActionList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be an LnsStructure, otherwise it throws
        // ClassCastException.
        myDao.delete((LnsStructure)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsStructure)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsStructure)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
