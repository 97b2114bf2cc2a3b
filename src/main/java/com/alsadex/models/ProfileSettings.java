/*
 * Holds one row of the PROFILE_SETTINGS table: a Long key, an entity id string, boxed Boolean
 * flags for mail, push, global push and geolocation, and two string settings. After
 * __setDaoSession supplies a session, delete, update and refresh forward this object to its
 * ProfileSettingsDao. Before that, or after a null session, each of them throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ProfileSettingsDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PROFILE_SETTINGS".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileSettings {

    /**
     * Boxed Long, so an object built with the no-argument constructor has a null key.
     */
    protected Long id;
    protected String idLnsEntity;
    /**
     * The flags are boxed Booleans, so each can be true, false or null; callers unboxing them must
     * handle null.
     */
    protected Boolean sendMail;
    protected Boolean sendPush;
    protected Boolean sendPushGlobal;
    protected Boolean hasGeoLoc;
    /**
     * Plain strings; no value is checked or restricted here.
     */
    protected String updateMode;
    protected String downloadRessources;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ProfileSettingsDao myDao;

    public ProfileSettings() {
    }

    public ProfileSettings(Long id) {
        this.id = id;
    }

    /**
     * Each argument goes to the field of the same name; several adjacent parameters share a type,
     * so swapping two Booleans or two Strings still compiles and silently stores them in the wrong
     * columns.
     */
    public ProfileSettings(Long id, String idLnsEntity, Boolean sendMail, Boolean sendPush, Boolean sendPushGlobal, Boolean hasGeoLoc, String updateMode, String downloadRessources) {
        this.id = id;
        this.idLnsEntity = idLnsEntity;
        this.sendMail = sendMail;
        this.sendPush = sendPush;
        this.sendPushGlobal = sendPushGlobal;
        this.hasGeoLoc = hasGeoLoc;
        this.updateMode = updateMode;
        this.downloadRessources = downloadRessources;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which is what the three methods below test.
        myDao = daoSession != null ? daoSession.getProfileSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public Boolean getSendMail() {
        return sendMail;
    }

    public void setSendMail(Boolean sendMail) {
        this.sendMail = sendMail;
    }

    public Boolean getSendPush() {
        return sendPush;
    }

    public void setSendPush(Boolean sendPush) {
        this.sendPush = sendPush;
    }

    public Boolean getSendPushGlobal() {
        return sendPushGlobal;
    }

    public void setSendPushGlobal(Boolean sendPushGlobal) {
        this.sendPushGlobal = sendPushGlobal;
    }

    public Boolean getHasGeoLoc() {
        return hasGeoLoc;
    }

    public void setHasGeoLoc(Boolean hasGeoLoc) {
        this.hasGeoLoc = hasGeoLoc;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getDownloadRessources() {
        return downloadRessources;
    }

    public void setDownloadRessources(String downloadRessources) {
        this.downloadRessources = downloadRessources;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked before each call so a detached object fails with DaoException rather than a
        // NullPointerException.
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
        // Writes this object's current field values to the row with the same key.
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
