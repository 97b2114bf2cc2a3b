/*
 * Carries one field row's columns and reaches an LnsEntity, an LnsFieldDescription and a list of
 * FileObject rows through a greenDAO session. __setDaoSession attaches the session together with
 * this type's DAO, or detaches both when given null. Each to-one getter loads by its stored
 * foreign key and caches the result along with the key it used. The to-many getter queries once
 * and keeps the list until it is reset. delete, update and refresh forward to the field DAO.
 * Without a session the object still works as a plain value holder, but any load or persistence
 * call throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.FileObjectDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are skipped on read, so payloads with extra properties still map onto the
 * column fields.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsFieldBase {
    protected Long id;
    protected java.util.Date dateValue;
    protected Double doubleValue;
    protected String dupValue;
    /**
     * Foreign key read by getLnsEntity; changing it through setIdEntity makes the next
     * getLnsEntity load again.
     */
    protected String idEntity;
    /**
     * Foreign key read by getLnsFieldDescription, with the same reload-on-change behaviour as
     * idEntity.
     */
    protected String idFieldDescription;
    protected Integer intValue;
    protected String sectionName;
    protected String stringArrayValue;
    protected String stringValue;
    protected Boolean booleanValue;
    protected String dupCatValue;
    /**
     * Transient and JSON-ignored, so neither Java serialization nor Jackson carries the session; a
     * deserialized field stays detached until __setDaoSession runs.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Set together with daoSession in __setDaoSession; delete, update and refresh check only this
     * field.
     */
    @JsonIgnore
    protected transient LnsFieldDao myDao;
    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * Key the cached lnsEntity was loaded or set for; getLnsEntity trusts its cache only while
     * this equals idEntity.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;
    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;
    /**
     * Null means not yet loaded or reset; getFileObjectList fills it once and keeps it until
     * resetFileObjectList.
     */
    @JsonIgnore
    protected List<FileObject> fileObjectList;

    public LnsFieldBase() {
    }

    public LnsFieldBase(Long id) {
        this.id = id;
    }

    public LnsFieldBase(Long id, java.util.Date dateValue, Double doubleValue, String dupValue, String idEntity, String idFieldDescription, Integer intValue, String sectionName, String stringArrayValue, String stringValue, Boolean booleanValue, String dupCatValue) {
        this.id = id;
        this.dateValue = dateValue;
        this.doubleValue = doubleValue;
        this.dupValue = dupValue;
        this.idEntity = idEntity;
        this.idFieldDescription = idFieldDescription;
        this.intValue = intValue;
        this.sectionName = sectionName;
        this.stringArrayValue = stringArrayValue;
        this.stringValue = stringValue;
        this.booleanValue = booleanValue;
        this.dupCatValue = dupCatValue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, so both the relation getters and the persistence calls
        // treat the entity as detached.
        myDao = daoSession != null ? daoSession.getLnsFieldDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(java.util.Date dateValue) {
        this.dateValue = dateValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public String getDupValue() {
        return dupValue;
    }

    public void setDupValue(String dupValue) {
        this.dupValue = dupValue;
    }

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getStringArrayValue() {
        return stringArrayValue;
    }

    public void setStringArrayValue(String stringArrayValue) {
        this.stringArrayValue = stringArrayValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getDupCatValue() {
        return dupCatValue;
    }

    public void setDupCatValue(String dupCatValue) {
        this.dupCatValue = dupCatValue;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        // Worked case: with idEntity "A" and nothing cached, the first call loads "A" and records
        // it. After setIdEntity("B") the keys differ and the next call loads "B". While idEntity
        // is null the resolved key is null too, so every call takes the load path and needs a
        // session.
        String __key = this.idEntity;
        if (lnsEntity__resolvedKey == null || !lnsEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the cached entity and its key are then written
            // together under it.
            LnsEntity lnsEntityNew = daoSession.getLnsEntityDao().load(__key);
            synchronized (this) {
                lnsEntity = lnsEntityNew;
            	lnsEntity__resolvedKey = __key;
            }
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        synchronized (this) {
            this.lnsEntity = lnsEntity;
            // Keeps the foreign key and resolved key in step with the assigned object, so the next
            // getLnsEntity returns it without a load when its id is not null; null clears
            // idEntity.
            idEntity = lnsEntity == null ? null : lnsEntity.getId();
            lnsEntity__resolvedKey = idEntity;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        // Same key-compare cache as getLnsEntity, driven by idFieldDescription.
        String __key = this.idFieldDescription;
        if (lnsFieldDescription__resolvedKey == null || !lnsFieldDescription__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescription lnsFieldDescriptionNew = daoSession.getLnsFieldDescriptionDao().load(__key);
            synchronized (this) {
                lnsFieldDescription = lnsFieldDescriptionNew;
            	lnsFieldDescription__resolvedKey = __key;
            }
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        synchronized (this) {
            this.lnsFieldDescription = lnsFieldDescription;
            // As in setLnsEntity, the id column follows the object and the next getter call skips
            // the load when that id is not null.
            idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FileObject> getFileObjectList() {
        // The query uses this field's id at the time of the first call; a later setId leaves the
        // old list cached until resetFileObjectList.
        if (fileObjectList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileObjectDao targetDao = daoSession.getFileObjectDao();
            List<FileObject> fileObjectListNew = targetDao._queryLnsField_FileObjectList(id);
            synchronized (this) {
                // Rechecked under the lock: if another thread stored a list in the meantime, its
                // list is kept and this result is dropped.
                if(fileObjectList == null) {
                    fileObjectList = fileObjectListNew;
                }
            }
        }
        return fileObjectList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFileObjectList() {
        // Lists already returned to callers stay as they were; only the next getFileObjectList
        // call queries again.
        fileObjectList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked; the cast assumes the instance is an LnsField, the subclass shown.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsField)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsField)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's column values from its row through the field DAO.
        myDao.refresh((LnsField)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
