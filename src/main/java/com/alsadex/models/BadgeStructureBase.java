/*
 * Persisted badge-structure record with a to-one link to an LnsStructure through the idStructure
 * key. Once __setDaoSession supplies a session, getLnsStructure loads the linked row lazily and
 * caches it with the key it was loaded for. delete, update and refresh forward to this entity's
 * own DAO. Each of these throws DaoException when no session is set.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.BadgeStructureDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BadgeStructureBase {
    protected Long id;
    protected String displayCode;
    protected String type;
    protected String idStructure;
    /**
     * Transient and JSON-ignored: this is runtime wiring set by __setDaoSession and is never
     * serialized.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient BadgeStructureDao myDao;
    /**
     * Cached target of idStructure. It is JSON-ignored, so serializing never calls
     * getLnsStructure, which would throw on a detached entity.
     */
    @JsonIgnore
    protected LnsStructure lnsStructure;
    /**
     * Key the cached lnsStructure was loaded for. If it differs from idStructure, the next get
     * reloads.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public BadgeStructureBase() {
    }

    public BadgeStructureBase(Long id) {
        this.id = id;
    }

    public BadgeStructureBase(Long id, String displayCode, String type, String idStructure) {
        this.id = id;
        this.displayCode = displayCode;
        this.type = type;
        this.idStructure = idStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getBadgeStructureDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        String __key = this.idStructure;
        // Reloads when nothing is resolved yet or idStructure has changed. For example, after
        // loading for "A", setIdStructure("B") makes the next call load "B". With a null
        // idStructure the resolved key stays null, so every call goes back to the DAO.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load goes through the LnsStructure DAO outside the lock; the object and its key
            // are then written together inside it.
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
            // Setting the object also rewrites the foreign key and marks it resolved, so the next
            // getLnsStructure returns it without a load. Passing null nulls the key too, so the
            // next get queries again.
            idStructure = lnsStructure == null ? null : lnsStructure.getId();
            lnsStructure__resolvedKey = idStructure;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast throws ClassCastException if this instance is not a BadgeStructure.
        myDao.delete((BadgeStructure)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BadgeStructure)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BadgeStructure)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
