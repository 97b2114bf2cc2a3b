package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PartnerDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PARTNER": the generated part; Partner adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PartnerBase {

    /**
     * Fields are protected so Partner can fill them directly when reading from a Parcel.
     */
    protected Long id;
    /**
     * A plain column with no resolved relation; nothing here checks that it matches an existing
     * row.
     */
    protected Long evt_id;
    protected String name;
    protected String desc;
    protected String icon;
    protected String tel;
    protected String mail;
    protected String web;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PartnerDao myDao;

    public PartnerBase() {
    }

    public PartnerBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the field order and is repeated by the Partner constructor; change
     * both together.
     */
    public PartnerBase(Long id, Long evt_id, String name, String desc, String icon, String tel, String mail, String web) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.tel = tel;
        this.mail = mail;
        this.web = web;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and the active operations below
        // throw.
        myDao = daoSession != null ? daoSession.getPartnerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException instead of a NullPointerException when no session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The DAO is typed to Partner, so this cast throws ClassCastException for any other
        // subclass.
        myDao.delete((Partner) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Same cast as in delete; only Partner instances can be updated through this method.
        myDao.update((Partner) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((Partner) this);
    }
}
