/*
 * Holds one written-note row (string id, visit id, note text, timestamp and deleted flag) and can
 * act on its own table row once a DAO session is attached through __setDaoSession. That session is
 * shared state: getVisit needs it to load the linked MvLns, and delete, update and refresh need
 * the DAO taken from it, so each of these throws DaoException on a detached note. getVisit caches
 * the loaded visit and loads again only when visitId has changed since the last load. setVisit
 * updates the cache and visitId together, so a later getVisit does not go back to the DAO.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.MvLnsDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MV_LNS_WRITTEN_NOTE".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsWrittenNote {

    protected String id;
    protected Long visitId;
    protected String writtenNote;
    protected Long timestamp;
    protected Boolean isDeleted;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsWrittenNoteDao myDao;

    /**
     * Cached visit object; it is valid only while visit__resolvedKey equals the current visitId.
     */
    @JsonIgnore
    protected MvLns visit;
    /**
     * Key the cached visit was loaded for; null means nothing has been resolved yet.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsWrittenNote() {
    }

    public MvLnsWrittenNote(String id) {
        this.id = id;
    }

    public MvLnsWrittenNote(String id, Long visitId, String writtenNote, Long timestamp, Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.writtenNote = writtenNote;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, which detaches the note so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getMvLnsWrittenNoteDao() : null;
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

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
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
        // Loads when nothing was resolved or visitId moved on, e.g. cache made for 5, then
        // setVisitId(7), so load(7) runs; a null visitId never counts as resolved, so every call
        // with it reaches the DAO again.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            // The load runs outside the lock; only storing the object together with its key is
            // synchronized, so readers never see the two out of step.
            MvLns visitNew = targetDao.load(__key);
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
            // Takes the id from the given visit, or null when clearing, and marks it resolved so
            // the next getVisit returns this object without a load.
            visitId = visit == null ? null : visit.getId();
            visit__resolvedKey = visitId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The DAO exists only after a non-null session was attached; the same check guards update
        // and refresh.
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
