/*
 * Holds one annotation row as nullable boxed columns plus greenDAO wiring: __setDaoSession
 * attaches a session and its matching DAO, getVisit lazily loads the parent MvLns through visitId
 * and caches it, and delete, update and refresh forward to the DAO. Those three, and any getVisit
 * call that misses the cache, need an attached session first or they throw DaoException. setVisit
 * keeps visitId, visit and visit__resolvedKey in step so the cache is reused.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MV_LNS_ANNOTATION_NOTE": the generated part; MvLnsAnnotationNote adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAnnotationNoteBase {

    protected String id;
    protected Long visitId;
    protected Long fieldId;
    protected String note;
    protected String text;
    protected Integer offsetStart;
    protected Integer length;
    protected Boolean stabilo;
    protected Long timestamp;
    protected Boolean isDeleted;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsAnnotationNoteDao myDao;

    /**
     * Cached parent, valid only while visit__resolvedKey equals visitId; JsonIgnore keeps it and
     * its key out of JSON.
     */
    @JsonIgnore
    protected MvLns visit;
    /**
     * Key the cached visit was loaded for; null means nothing is cached yet.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsAnnotationNoteBase() {
    }

    public MvLnsAnnotationNoteBase(String id) {
        this.id = id;
    }

    public MvLnsAnnotationNoteBase(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.fieldId = fieldId;
        this.note = note;
        this.text = text;
        this.offsetStart = offsetStart;
        this.length = length;
        this.stabilo = stabilo;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null so delete, update and refresh
        // throw, and getVisit throws on its next uncached lookup.
        myDao = daoSession != null ? daoSession.getMvLnsAnnotationNoteDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOffsetStart() {
        return offsetStart;
    }

    public void setOffsetStart(Integer offsetStart) {
        this.offsetStart = offsetStart;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getStabilo() {
        return stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /** To-one relationship, resolved on first access. */
    public MvLns getVisit() {
        Long __key = this.visitId;
        // Reloads when nothing is cached or visitId changed after the last load: with resolved key
        // 7, setVisitId(9) makes the next call load id 9. A null visitId leaves the resolved key
        // null, so every such call repeats the lookup.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            MvLns visitNew = targetDao.load(__key);
            // Only the assignment is locked, not the load, so two threads can both query; the pair
            // is written together so visit and its key never disagree.
            synchronized (this) {
                visit = visitNew;
                visit__resolvedKey = __key;
            }
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        synchronized (this) {
            this.visit = visit;
            // Copies the parent's id and marks it resolved so getVisit returns this object without
            // a query; passing null clears both.
            visitId = visit == null ? null : visit.getId();
            visit__resolvedKey = visitId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast gives the DAO the subclass type it works on, and relies on this instance being
        // an MvLnsAnnotationNote.
        myDao.delete((MvLnsAnnotationNote) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((MvLnsAnnotationNote) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((MvLnsAnnotationNote) this);
    }
}
