/*
 * Holds the stored columns of an action row, plus the session plumbing that lets an attached
 * instance load its structure and delete, update or refresh itself. An instance gets its session
 * through __setDaoSession. Until then, or after null is passed, getLnsStructure and the three
 * persistence helpers throw DaoException. The structure is cached together with the key it was
 * loaded for, so changing idStructure makes the next getLnsStructure call load again. The Jackson
 * annotations keep the session, the DAO and the cached relation out of JSON, and unknown JSON
 * properties are skipped on read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsActionBase {
    protected Long id;
    protected String icon;
    protected String jsonParams;
    protected String name;
    protected Integer prio;
    protected String type;
    protected Integer where;
    protected String idStructure;
    /**
     * Set only through __setDaoSession. It is transient, so a Java-serialized copy comes back
     * without a session and behaves as detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsActionDao myDao;
    /**
     * Holds the cached result of getLnsStructure. The field below holds the idStructure value it
     * was loaded for, and both are written together under the object's lock.
     */
    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public LnsActionBase() {
    }

    public LnsActionBase(Long id) {
        this.id = id;
    }

    public LnsActionBase(Long id, String icon, String jsonParams, String name, Integer prio, String type, Integer where, String idStructure) {
        this.id = id;
        this.icon = icon;
        this.jsonParams = jsonParams;
        this.name = name;
        this.prio = prio;
        this.type = type;
        this.where = where;
        this.idStructure = idStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so delete, update and refresh throw DaoException
        // instead of acting through a DAO from an earlier session.
        myDao = daoSession != null ? daoSession.getLnsActionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getWhere() {
        return where;
    }

    public void setWhere(Integer where) {
        this.where = where;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // Reads the current foreign key. For example, if idStructure changed from "a" to "b" since
        // the last call, the cached key "a" no longer matches and the structure is loaded again.
        String __key = this.idStructure;
        // A null idStructure leaves the resolved key null after loading, so each call made while
        // the key is null goes back to the DAO.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads may both load, and the later
            // assignment wins.
            LnsStructure lnsStructureNew = daoSession.getLnsStructureDao().load(__key);
            synchronized (this) {
                lnsStructure = lnsStructureNew;
            	lnsStructure__resolvedKey = __key;
            }
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        synchronized (this) {
            this.lnsStructure = lnsStructure;
            // Keeps the foreign key in step with the object and marks it resolved, so the next
            // getLnsStructure returns this object without a database load.
            idStructure = lnsStructure == null ? null : lnsStructure.getId();
            lnsStructure__resolvedKey = idStructure;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the concrete object to be an LnsAction; any other subclass throws
        // ClassCastException here and in update and refresh.
        myDao.delete((LnsAction)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsAction)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsAction)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
