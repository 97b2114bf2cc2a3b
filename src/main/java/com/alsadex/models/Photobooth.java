package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PHOTOBOOTH".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Photobooth {

    protected String id;
    protected String name;
    protected String pictures;
    /** When PhotoFragment uploads a picture (PhotoFragment.Options.setSendPicturePhotobooth). */
    protected int sendPicture;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PhotoboothDao myDao;

    /**
     * Jackson needs this no-arg constructor to build the entity before filling it from JSON.
     * Unknown JSON properties are skipped because of the class annotation.
     */
    public Photobooth() {
    }

    public Photobooth(String id) {
        this.id = id;
    }

    public Photobooth(String id, String name, String pictures) {
        this.id = id;
        this.name = name;
        this.pictures = pictures;
    }

    /**
     * sendPicture is a primitive int, so the shorter constructors leave it at 0. This one
     * delegates to the three-argument constructor first, then sets it.
     */
    public Photobooth(String id, String name, String pictures, int sendPicture) {
        this(id, name, pictures);
        this.sendPicture = sendPicture;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getPhotoboothDao() : null;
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

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public int getSendPicture() {
        return sendPicture;
    }

    public void setSendPicture(int sendPicture) {
        this.sendPicture = sendPicture;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException when detached, rather than a NullPointerException on myDao.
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
