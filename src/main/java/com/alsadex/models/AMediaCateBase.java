package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.AMediaCateDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AMediaCateBase {
    protected Long id;
    protected String cateId;
    protected String mediaId;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AMediaCateDao myDao;
    /**
     * Cached media, valid only while media__resolvedKey equals mediaId. A null key means nothing
     * has been loaded yet.
     */
    @JsonIgnore
    protected Media media;
    @JsonIgnore
    protected String media__resolvedKey;

    public AMediaCateBase() {
    }

    public AMediaCateBase(Long id) {
        this.id = id;
    }

    public AMediaCateBase(Long id, String cateId, String mediaId) {
        this.id = id;
        this.cateId = cateId;
        this.mediaId = mediaId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao is cleared as well, so delete, update and
        // refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAMediaCateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        String __key = this.mediaId;
        // Reloads when mediaId changed since the last load, e.g. after setMediaId. With a null
        // mediaId the cache is never hit.
        if (media__resolvedKey == null || !media__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. The lock only makes the value and its key change
            // together.
            Media mediaNew = daoSession.getMediaDao().load(__key);
            synchronized (this) {
                media = mediaNew;
            	media__resolvedKey = __key;
            }
        }
        return media;
    }

    public void setMedia(Media media) {
        synchronized (this) {
            this.media = media;
            // Keeps the key and the cache in step, so the next get returns this object without a
            // load.
            mediaId = media == null ? null : media.getId();
            media__resolvedKey = mediaId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this to be an AMediaCate; any other subclass throws ClassCastException.
        myDao.delete((AMediaCate)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AMediaCate)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AMediaCate)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
