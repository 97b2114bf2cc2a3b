/*
 * Stored row linking an entity id (idEntity) to a LnsCategory (idCategory); Jackson skips unknown
 * JSON fields and the session fields. Once __setDaoSession attaches a session, getLnsCategory
 * loads the category by idCategory and caches it until the key changes. delete, update and refresh
 * hand the instance, cast to ALnsEntityCategory, to its DAO. While no session is attached, these
 * and getLnsCategory throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ALnsEntityCategoryDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ALnsEntityCategoryBase {
    protected Long id;
    protected String idCategory;
    protected String idEntity;
    /**
     * The session and the DAO are transient and JSON-ignored, so they are neither serialised nor
     * read from a payload.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ALnsEntityCategoryDao myDao;
    @JsonIgnore
    protected LnsCategory lnsCategory;
    /**
     * The idCategory value the cached lnsCategory was loaded for; null means nothing has been
     * resolved yet.
     */
    @JsonIgnore
    protected String lnsCategory__resolvedKey;

    public ALnsEntityCategoryBase() {
    }

    public ALnsEntityCategoryBase(Long id) {
        this.id = id;
    }

    public ALnsEntityCategoryBase(Long id, String idCategory, String idEntity) {
        this.id = id;
        this.idCategory = idCategory;
        this.idEntity = idEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the instance: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getALnsEntityCategoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getLnsCategory() {
        String __key = this.idCategory;
        // A load happens when nothing is cached or idCategory has changed since the last load. For
        // example, after setIdCategory("b") on an instance cached for "a", the next call loads
        // "b".
        if (lnsCategory__resolvedKey == null || !lnsCategory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired field writes are synchronized, so
            // the object and its key always change together.
            LnsCategory lnsCategoryNew = daoSession.getLnsCategoryDao().load(__key);
            synchronized (this) {
                lnsCategory = lnsCategoryNew;
            	lnsCategory__resolvedKey = __key;
            }
        }
        return lnsCategory;
    }

    public void setLnsCategory(LnsCategory lnsCategory) {
        synchronized (this) {
            this.lnsCategory = lnsCategory;
            // Setting the object also writes its id into idCategory and marks that key resolved,
            // so the next getLnsCategory returns this object without a load.
            idCategory = lnsCategory == null ? null : lnsCategory.getId();
            lnsCategory__resolvedKey = idCategory;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on the subclass, so this instance must be an ALnsEntityCategory.
        myDao.delete((ALnsEntityCategory)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ALnsEntityCategory)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ALnsEntityCategory)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
