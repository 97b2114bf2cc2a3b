/*
 * Wraps one annotation note in a public field that the constructor sets and that stays mutable.
 */
package com.alsadex.common.busevents.spannables;

import com.alsadex.models.MvLnsAnnotationNote;

public class OnLnsAnnotationClickEvent {

    public MvLnsAnnotationNote annotationNote;

    public OnLnsAnnotationClickEvent(MvLnsAnnotationNote annotationNote) {
        this.annotationNote = annotationNote;
    }

}
