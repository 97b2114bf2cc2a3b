/*
 * Concrete video-note entity that adds to the generated base only the MvLnsFileNote type, with
 * getNoteType returning the fixed tag "video" where the audio and photo classes return their own
 * tags.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsVideoNote extends MvLnsVideoNoteBase implements MvLnsFileNote {

    public MvLnsVideoNote() {
    }

    public MvLnsVideoNote(String id) {
        super(id);
    }

    public MvLnsVideoNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob, String thumb) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob, thumb);
    }

    @Override
    public String getNoteType() {
        return "video";
    }

}
