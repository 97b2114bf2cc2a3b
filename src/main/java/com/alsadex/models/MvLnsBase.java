package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "MV_LNS": the generated part; MvLns adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsBase {

    protected Long id;
    protected String entId;
    protected Boolean favorite;
    protected Boolean checked;
    protected Integer note5;
    protected Long timestampFavorite;
    protected Long timestampChecked;
    protected Long timestampNote5;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MvLnsDao myDao;

    /**
     * To-many caches. Null means not loaded yet; each is filled on the first getter call and
     * cleared by its reset method. JsonIgnore keeps them out of JSON.
     */
    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;
    @JsonIgnore
    protected List<MvLnsAudioNote> audioNotes;
    @JsonIgnore
    protected List<MvLnsPhotoNote> photos;
    @JsonIgnore
    protected List<MvLnsVideoNote> videos;
    @JsonIgnore
    protected List<MvLnsWrittenNote> writtenNotes;

    public MvLnsBase() {
    }

    public MvLnsBase(Long id) {
        this.id = id;
    }

    public MvLnsBase(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        this.id = id;
        this.entId = entId;
        this.favorite = favorite;
        this.checked = checked;
        this.note5 = note5;
        this.timestampFavorite = timestampFavorite;
        this.timestampChecked = timestampChecked;
        this.timestampNote5 = timestampNote5;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getMvLnsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public Long getTimestampFavorite() {
        return timestampFavorite;
    }

    public void setTimestampFavorite(Long timestampFavorite) {
        this.timestampFavorite = timestampFavorite;
    }

    public Long getTimestampChecked() {
        return timestampChecked;
    }

    public void setTimestampChecked(Long timestampChecked) {
        this.timestampChecked = timestampChecked;
    }

    public Long getTimestampNote5() {
        return timestampNote5;
    }

    public void setTimestampNote5(Long timestampNote5) {
        this.timestampNote5 = timestampNote5;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MvLnsAnnotationNote> getAnnotations() {
        // A null cache triggers a query. A detached entity cannot load and throws instead of
        // returning an empty list.
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsAnnotationNoteDao targetDao = daoSession.getMvLnsAnnotationNoteDao();
            // Queries by this entity's id. Notes inserted or changed later are not seen until
            // resetAnnotations clears the cache.
            List<MvLnsAnnotationNote> annotationsNew = targetDao._queryMvLns_Annotations(id);
            // The query runs outside the lock. The inner check keeps whichever list was stored
            // first if two threads load at once, and both then return that list.
            synchronized (this) {
                if(annotations == null) {
                    annotations = annotationsNew;
                }
            }
        }
        // Callers share this cached list; the getNonDeleted methods in MvLns copy from it instead
        // of filtering it in place.
        return annotations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAnnotations() {
        annotations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MvLnsAudioNote> getAudioNotes() {
        // Same lazy load and first-stored-wins rule as getAnnotations, for audio notes.
        if (audioNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsAudioNoteDao targetDao = daoSession.getMvLnsAudioNoteDao();
            List<MvLnsAudioNote> audioNotesNew = targetDao._queryMvLns_AudioNotes(id);
            synchronized (this) {
                if(audioNotes == null) {
                    audioNotes = audioNotesNew;
                }
            }
        }
        return audioNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioNotes() {
        // Forces the next getAudioNotes to query again.
        audioNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MvLnsPhotoNote> getPhotos() {
        // Same lazy load as getAnnotations, for photos.
        if (photos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsPhotoNoteDao targetDao = daoSession.getMvLnsPhotoNoteDao();
            List<MvLnsPhotoNote> photosNew = targetDao._queryMvLns_Photos(id);
            synchronized (this) {
                if(photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        // Forces the next getPhotos to query again.
        photos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MvLnsVideoNote> getVideos() {
        // Same lazy load as getAnnotations, for videos.
        if (videos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsVideoNoteDao targetDao = daoSession.getMvLnsVideoNoteDao();
            List<MvLnsVideoNote> videosNew = targetDao._queryMvLns_Videos(id);
            synchronized (this) {
                if(videos == null) {
                    videos = videosNew;
                }
            }
        }
        return videos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideos() {
        // Forces the next getVideos to query again.
        videos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MvLnsWrittenNote> getWrittenNotes() {
        // Same lazy load as getAnnotations, for written notes.
        if (writtenNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsWrittenNoteDao targetDao = daoSession.getMvLnsWrittenNoteDao();
            List<MvLnsWrittenNote> writtenNotesNew = targetDao._queryMvLns_WrittenNotes(id);
            synchronized (this) {
                if(writtenNotes == null) {
                    writtenNotes = writtenNotesNew;
                }
            }
        }
        return writtenNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWrittenNotes() {
        // Forces the next getWrittenNotes to query again.
        writtenNotes = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires a non-null session from __setDaoSession; the to-many caches are not cleared by
        // delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast assumes the runtime type is MvLns; any other subclass throws
        // ClassCastException.
        myDao.delete((MvLns) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes only this row's fields; notes in the cached lists must be updated through their
        // own entities.
        myDao.update((MvLns) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((MvLns) this);
    }
}
