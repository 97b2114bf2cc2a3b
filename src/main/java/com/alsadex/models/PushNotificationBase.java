/*
 * Holds one row of the PUSH_NOTIFICATION table: id, title and message, module, submodule and
 * target strings, boxed status and push code, and a Date. __setDaoSession supplies the
 * PushNotificationDao used by delete, update and refresh. Each of the three throws DaoException
 * while that DAO is null and passes this object cast to PushNotification, so only PushNotification
 * instances can use them.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PushNotificationDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "PUSH_NOTIFICATION": the generated part; PushNotification adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PushNotificationBase {

    /**
     * String key; an object built with the no-argument constructor has none until setId.
     */
    protected String id;
    protected String title;
    protected String message;
    protected String module;
    protected String submodule;
    protected String target;
    /**
     * Boxed, like pushCode, so null is possible and unboxing callers must handle it.
     */
    protected Integer status;
    protected Integer pushCode;
    /**
     * Kept by reference: the constructor and setDate store the given Date object, so later changes
     * to that object show here.
     */
    protected Date date;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PushNotificationDao myDao;

    public PushNotificationBase() {
    }

    public PushNotificationBase(String id) {
        this.id = id;
    }

    /**
     * Shares its argument order with PushNotification's constructor, which forwards its arguments
     * unchanged.
     */
    public PushNotificationBase(String id, String title, String message, String module, String submodule, String target, Integer status, Integer pushCode, Date date) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.module = module;
        this.submodule = submodule;
        this.target = target;
        this.status = status;
        this.pushCode = pushCode;
        this.date = date;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, detaching the entity.
        myDao = daoSession != null ? daoSession.getPushNotificationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSubmodule() {
        return submodule;
    }

    public void setSubmodule(String submodule) {
        this.submodule = submodule;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPushCode() {
        return pushCode;
    }

    public void setPushCode(Integer pushCode) {
        this.pushCode = pushCode;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast is needed because the DAO works on PushNotification; it succeeds only when this
        // object is one.
        myDao.delete((PushNotification) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((PushNotification) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites the fields with the stored row for this id.
        myDao.refresh((PushNotification) this);
    }
}
