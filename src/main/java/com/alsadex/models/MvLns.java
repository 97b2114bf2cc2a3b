/*
 * Extends the MvLnsBase entity with five helpers that each read one lazily loaded note relation
 * (annotation, audio, photo, video, written) and return a fresh list holding only the notes not
 * flagged as deleted. Each helper goes through the base getter, so the first call on an entity
 * needs an attached DaoSession and runs a query.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLns extends MvLnsBase {

    public MvLns() {
    }

    public MvLns(Long id) {
        super(id);
    }

    public MvLns(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        super(id, entId, favorite, checked, note5, timestampFavorite, timestampChecked, timestampNote5);
    }

    /**
     * Boolean.TRUE.equals keeps notes whose flag is FALSE or null without unboxing a null, so
     * flags TRUE, FALSE, null yield the last two notes. The returned list is new, so removing from
     * it leaves the cached relation untouched, though the note objects themselves are shared.
     */
    public List<MvLnsAnnotationNote> getNonDeletedAnnotationNotes() {
        List<MvLnsAnnotationNote> result = new ArrayList<>();
        for (MvLnsAnnotationNote note : getAnnotations()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                result.add(note);
            }
        }
        return result;
    }

    public List<MvLnsAudioNote> getNonDeletedAudioNotes() {
        List<MvLnsAudioNote> result = new ArrayList<>();
        for (MvLnsAudioNote note : getAudioNotes()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                result.add(note);
            }
        }
        return result;
    }

    public List<MvLnsPhotoNote> getNonDeletedPhotoNotes() {
        List<MvLnsPhotoNote> result = new ArrayList<>();
        for (MvLnsPhotoNote note : getPhotos()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                result.add(note);
            }
        }
        return result;
    }

    public List<MvLnsVideoNote> getNonDeletedVideoNotes() {
        List<MvLnsVideoNote> result = new ArrayList<>();
        for (MvLnsVideoNote note : getVideos()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                result.add(note);
            }
        }
        return result;
    }

    public List<MvLnsWrittenNote> getNonDeletedWrittenNotes() {
        List<MvLnsWrittenNote> result = new ArrayList<>();
        for (MvLnsWrittenNote note : getWrittenNotes()) {
            if (!Boolean.TRUE.equals(note.getIsDeleted())) {
                result.add(note);
            }
        }
        return result;
    }

}
