package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaFormDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MY_AGENDA_FORM".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaForm {

    protected Long id;
    /**
     * A plain column with no resolved relation; nothing here checks that it matches an existing
     * row.
     */
    protected Long myagendaId;
    protected String fieldId;
    protected String name;
    protected String type;
    /**
     * A nullable Boolean, so callers must handle null as well as true and false.
     */
    protected Boolean secure;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaFormDao myDao;

    public MyAgendaForm() {
    }

    public MyAgendaForm(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the field order; keep them in step if a column is added.
     */
    public MyAgendaForm(Long id, Long myagendaId, String fieldId, String name, String type, Boolean secure) {
        this.id = id;
        this.myagendaId = myagendaId;
        this.fieldId = fieldId;
        this.name = name;
        this.type = type;
        this.secure = secure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and the active operations below
        // throw.
        myDao = daoSession != null ? daoSession.getMyAgendaFormDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyagendaId() {
        return myagendaId;
    }

    public void setMyagendaId(Long myagendaId) {
        this.myagendaId = myagendaId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException instead of a NullPointerException when no session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same guard as delete; the session may have been removed since the entity was loaded.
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
