/*
 * Holds one video-note row, the same columns as the audio and photo bases plus thumb, together
 * with greenDAO wiring: __setDaoSession attaches a session and DAO, getVisit lazily loads and
 * caches the parent MvLns by visitId, and delete, update and refresh forward to the DAO. An
 * attached session is required before those three and before any getVisit that misses its cache,
 * otherwise DaoException is thrown.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MV_LNS_VIDEO_NOTE": the generated part; MvLnsVideoNote adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsVideoNoteBase {

    protected String id;
    protected Long visitId;
    protected String uri;
    protected Long timestamp;
    protected Boolean isDeleted;
    protected String azureBlob;
    /**
     * Only the video entity carries this column, and the seven-argument constructors here and in
     * MvLnsVideoNote pass it last.
     */
    protected String thumb;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsVideoNoteDao myDao;

    /**
     * Parent cached by getVisit; it counts as current only while visit__resolvedKey equals
     * visitId.
     */
    @JsonIgnore
    protected MvLns visit;
    /**
     * visitId value the cached visit belongs to; null until the first load or setVisit.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsVideoNoteBase() {
    }

    public MvLnsVideoNoteBase(String id) {
        this.id = id;
    }

    public MvLnsVideoNoteBase(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob, String thumb) {
        this.id = id;
        this.visitId = visitId;
        this.uri = uri;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
        this.azureBlob = azureBlob;
        this.thumb = thumb;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches: myDao turns null and every DAO-forwarding call below throws.
        myDao = daoSession != null ? daoSession.getMvLnsVideoNoteDao() : null;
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getAzureBlob() {
        return azureBlob;
    }

    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** To-one relationship, resolved on first access. */
    public MvLns getVisit() {
        Long __key = this.visitId;
        // A changed visitId invalidates the cache: resolved 3 and visitId 5 loads id 5. A null
        // visitId is stored back as a null resolved key, so it is looked up again on every call.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            MvLns visitNew = targetDao.load(__key);
            // The query runs unlocked; only the paired write of visit and its key is synchronized
            // so readers never see one without the other.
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
            // Takes the id from the given parent so the cache is already resolved; a null parent
            // clears the id and the cache together.
            visitId = visit == null ? null : visit.getId();
            visit__resolvedKey = visitId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The DAO is typed on MvLnsVideoNote, so this cast assumes the instance is that subclass.
        myDao.delete((MvLnsVideoNote) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((MvLnsVideoNote) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((MvLnsVideoNote) this);
    }
}
