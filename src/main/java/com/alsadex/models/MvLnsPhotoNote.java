/*
 * Concrete photo-note entity that adds to the generated base only the MvLnsFileNote type, with
 * getNoteType returning the fixed tag "photo" where the audio and video classes return their own
 * tags.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsPhotoNote extends MvLnsPhotoNoteBase implements MvLnsFileNote {

    public MvLnsPhotoNote() {
    }

    public MvLnsPhotoNote(String id) {
        super(id);
    }

    public MvLnsPhotoNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob);
    }

    @Override
    public String getNoteType() {
        return "photo";
    }

}
