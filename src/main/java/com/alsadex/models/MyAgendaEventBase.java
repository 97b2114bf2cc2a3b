/*
 * Holds the columns of one agenda event row along with its accessors, and acts on that row through
 * a DAO taken from the attached session. delete, update and refresh cast this to MyAgendaEvent
 * because the DAO works on that subclass, so they assume every instance is a MyAgendaEvent. Each
 * of them throws DaoException while no session is attached. Unknown JSON properties are skipped,
 * and the two dates are excluded from JSON entirely.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "MY_AGENDA_EVENT": the generated part; MyAgendaEvent adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaEventBase {

    protected Long id;
    protected Long nameId;
    protected String name;
    protected String desc;
    protected String location;
    protected String company;
    protected String user;
    protected String target;
    protected String targettype;
    /**
     * Ignored by Jackson in both directions, so an event built from JSON has a null start date and
     * getNbHours returns 0 until the date is set.
     */
    @JsonIgnore
    protected Date startDate;
    /**
     * Same as startDate: never read from or written to JSON.
     */
    @JsonIgnore
    protected Date endDate;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaEventDao myDao;

    public MyAgendaEventBase() {
    }

    public MyAgendaEventBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the MyAgendaEvent constructor that forwards to it.
     */
    public MyAgendaEventBase(Long id, Long nameId, String name, String desc, String location, String company, String user, String target, String targettype, Date startDate, Date endDate) {
        this.id = id;
        this.nameId = nameId;
        this.name = name;
        this.desc = desc;
        this.location = location;
        this.company = company;
        this.user = user;
        this.target = target;
        this.targettype = targettype;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, detaching the entity.
        myDao = daoSession != null ? daoSession.getMyAgendaEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until a non-null session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast throws ClassCastException for any instance that is not a MyAgendaEvent.
        myDao.delete((MyAgendaEvent) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values to the row through the DAO.
        myDao.update((MyAgendaEvent) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites the fields with what the DAO reads back from the row.
        myDao.refresh((MyAgendaEvent) this);
    }
}
