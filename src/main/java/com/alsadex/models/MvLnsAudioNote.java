/*
 * Concrete audio-note entity that adds to the generated base only the MvLnsFileNote type, with
 * getNoteType returning the fixed tag "audio" where the photo and video classes return their own
 * tags.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAudioNote extends MvLnsAudioNoteBase implements MvLnsFileNote {

    public MvLnsAudioNote() {
    }

    public MvLnsAudioNote(String id) {
        super(id);
    }

    public MvLnsAudioNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob);
    }

    @Override
    public String getNoteType() {
        return "audio";
    }

}
