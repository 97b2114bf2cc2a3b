/*
 * Records a user's visit data for entities of one event (favorite flag, setNote5 value, audio and
 * written notes, photos, videos, and soft deletes), writing through that event's DAO session and
 * then announcing the change. Most mutating methods fetch or create the entity's visit record with
 * createVisitIfNeeded, stamp it with the current time, persist it, and finish with
 * notifyVisitChanged. That call queues a send task, posts an EventBus event and informs the
 * Application. The event id given at construction is the only state and selects the DAO session
 * for every read and write.
 */
package com.alsadex.modules.lns;

import com.alsadex.Application;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.BooleanUtils;

public class LnsManager {

    private final long mEventId;

    public LnsManager(long eventId) {
        mEventId = eventId;
    }

    /**
     * Returns false when no entity exists for the key; otherwise reads the visit's flag, with null
     * counting as false. The visit record is created if needed even though this is only a read.
     */
    public boolean getFavorite(String fluxLnsPk) {
        LnsEntity lnsEntity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().load(fluxLnsPk);
        if (lnsEntity == null) {
            return false;
        }
        return BooleanUtils.falseIfNull(lnsEntity.createVisitIfNeeded().getFavorite());
    }

    /**
     * A key with no stored entity loads as null, and the overload below then does nothing.
     */
    public void setFavorite(String lnsFluxPk, boolean favorite) {
        LnsEntity entity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().load(lnsFluxPk);

        setFavorite(entity, favorite);
    }

    public void setFavorite(LnsEntity lnsEntity, boolean favorite) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            // Writes only when the flag was never set or actually changes, so calling with the
            // current value leaves the timestamp alone and queues no send. For example, with
            // favorite already true, setFavorite(entity, true) skips the write and the
            // notification. The null test must come first because the second comparison unboxes
            // the Boolean.
            if (mvLns.getFavorite() == null || mvLns.getFavorite() != favorite) {
                mvLns.setFavorite(favorite);
                mvLns.setTimestampFavorite(System.currentTimeMillis());
                Application.getInstance().getDaoSession(mEventId).getMvLnsDao().insertOrReplace(mvLns);
                notifyVisitChanged();
            }
        }
    }

    public void toggleFavorite(LnsEntity lnsEntity) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            // A null flag counts as not favorite, so the first toggle sets it to true.
            boolean favorite = !Boolean.TRUE.equals(mvLns.getFavorite());
            setFavorite(lnsEntity, favorite);
        }
    }

    public void addPhoto(LnsEntity lnsEntity, String localUri) {
        if (lnsEntity != null) {
            lnsEntity.addPhoto(localUri);
            notifyVisitChanged();
        }
    }

    public void addVideo(LnsEntity lnsEntity, String localUri) {
        if (lnsEntity != null) {
            lnsEntity.addVideo(localUri);
            notifyVisitChanged();
        }
    }

    /**
     * Unlike setFavorite, this always writes, restamps and notifies, even when the value is
     * unchanged.
     */
    public void setNote5(LnsEntity lnsEntity, int note) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            mvLns.setNote5(note);
            mvLns.setTimestampNote5(System.currentTimeMillis());
            Application.getInstance().getDaoSession(mEventId).getMvLnsDao().insertOrReplace(mvLns);
            notifyVisitChanged();
        }
    }

    /**
     * Passing null creates a note with a fresh random id linked to the visit; passing an existing
     * note edits that note in place.
     */
    public void saveAudioNote(LnsEntity lnsEntity, MvLnsAudioNote audioNote, String localUri) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();

            boolean justCreated = false;
            if (audioNote == null) {
                audioNote = new MvLnsAudioNote();
                audioNote.setId(LnsUtils.generateUniqueId());
                audioNote.setVisit(mvLns);
                justCreated = true;
            }

            audioNote.setUri(localUri);
            audioNote.setTimestamp(System.currentTimeMillis());

            // If the insert throws for a note created in this call, it is retried once with a new
            // id, and a second failure propagates. A failure on an existing note is swallowed, and
            // the code carries on to update and notify.
            try {
                Application.getInstance().getDaoSession(mEventId).getMvLnsAudioNoteDao().insertOrReplace(audioNote);
            } catch (Exception ex) {
                if (justCreated) {
                    audioNote.setId(LnsUtils.generateUniqueId());
                    Application.getInstance().getDaoSession(mEventId).getMvLnsAudioNoteDao().insertOrReplace(audioNote);
                }
            }

            audioNote.update();

            // Resets the visit's audio-note list so the saved note is picked up when the list is
            // next read.
            mvLns.resetAudioNotes();
            notifyVisitChanged();
        }
    }

    /**
     * Follows the same create-or-edit, retry-on-new-id and reset sequence as saveAudioNote,
     * applied to text notes.
     */
    public void saveWrittenNote(LnsEntity lnsEntity, MvLnsWrittenNote writtenNote, String newText) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();

            boolean justCreated = false;
            if (writtenNote == null) {
                writtenNote = new MvLnsWrittenNote();
                writtenNote.setVisit(mvLns);
                writtenNote.setId(LnsUtils.generateUniqueId());
                justCreated = true;
            }
            writtenNote.setWrittenNote(newText);
            writtenNote.setTimestamp(System.currentTimeMillis());

            try {
                Application.getInstance().getDaoSession(mEventId).getMvLnsWrittenNoteDao().insertOrReplace(writtenNote);
            } catch (Exception ex) {
                if (justCreated) {
                    writtenNote.setId(LnsUtils.generateUniqueId());
                    Application.getInstance().getDaoSession(mEventId).getMvLnsWrittenNoteDao().insertOrReplace(writtenNote);
                }
            }

            writtenNote.update();

            mvLns.resetWrittenNotes();
            notifyVisitChanged();
        }
    }

    /**
     * addIfNotExists keeps several quick edits from queueing duplicate send tasks for the same
     * event.
     */
    public void notifyVisitChanged() {
        TasksManager.getInstance().addIfNotExists(new SendMyVisitTask(mEventId));
        EventBus.getDefault().post(new LnsVisitChangedEvent(mEventId));
        Application.getInstance().notifyVisitChanged(mEventId);
    }

    /**
     * Deletion only flags and restamps the note, so the deletion itself is a change the send task
     * can pick up. There is no null check, so a null note throws.
     */
    public void deleteAudio(MvLnsAudioNote audioNote) {
        audioNote.setIsDeleted(true);
        audioNote.setTimestamp(System.currentTimeMillis());
        audioNote.update();
        notifyVisitChanged();
    }

    public void deleteAnnotation(MvLnsAnnotationNote annotation) {
        annotation.setIsDeleted(true);
        annotation.setTimestamp(System.currentTimeMillis());
        annotation.update();
        notifyVisitChanged();
    }

    public void deletePhoto(MvLnsPhotoNote photo) {
        photo.setIsDeleted(true);
        photo.setTimestamp(System.currentTimeMillis());
        photo.update();
        notifyVisitChanged();
    }

    public void deleteVideo(MvLnsVideoNote video) {
        video.setIsDeleted(true);
        video.setTimestamp(System.currentTimeMillis());
        video.update();
        notifyVisitChanged();
    }

    public void deleteWritten(MvLnsWrittenNote written) {
        written.setIsDeleted(true);
        written.setTimestamp(System.currentTimeMillis());
        written.update();
        notifyVisitChanged();
    }

    /**
     * The event carries only the event id, and subscribers use it to tell which event's visit
     * changed.
     */
    public static class LnsVisitChangedEvent {

        private final long mEventId;

        public LnsVisitChangedEvent(long eventId) {
            mEventId = eventId;
        }

        public long getEventId() {
            return mEventId;
        }

    }

}
