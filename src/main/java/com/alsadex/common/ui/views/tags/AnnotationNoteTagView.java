package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Tag of an annotation note: shows its note, or the annotated text while it has no note.
 */
public class AnnotationNoteTagView extends TextView {

    private MvLnsAnnotationNote mMvLnsAnnotationNote;

    public AnnotationNoteTagView(Context context, MvLnsAnnotationNote mvLnsAnnotationNote) {
        super(context);
        mMvLnsAnnotationNote = mvLnsAnnotationNote;
        // The text is set once here, so a later change to the note is not shown. A null or empty
        // note shows the annotated text instead.
        setText(!TextUtils.isEmpty(mvLnsAnnotationNote.getNote()) ? mvLnsAnnotationNote.getNote() : mvLnsAnnotationNote.getText());
    }

    public MvLnsAnnotationNote getMvLnsAnnotationNote() {
        return mMvLnsAnnotationNote;
    }
}
