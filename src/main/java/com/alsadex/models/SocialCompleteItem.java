package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SocialCompleteItemDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SOCIAL_COMPLETE_ITEM".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCompleteItem {

    /**
     * Both fields are boxed or reference types, so keys missing from the JSON leave them null.
     */
    protected Long id;
    protected String label;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient SocialCompleteItemDao myDao;

    /**
     * Jackson needs this no-argument constructor to build instances before calling the setters.
     */
    public SocialCompleteItem() {
    }

    public SocialCompleteItem(Long id) {
        this.id = id;
    }

    public SocialCompleteItem(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the active-entity calls below throw.
        myDao = daoSession != null ? daoSession.getSocialCompleteItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked first, so a detached entity fails with a DaoException that names the cause,
        // instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
