/*
 * A TextView that shows a written note's text, read once when the view is built, and keeps the
 * note itself so code holding the view can get back to it.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.widget.TextView;

import com.alsadex.models.MvLnsWrittenNote;

/**
 * Tag of a written note, showing its text.
 */
public class WrittenNoteTagView extends TextView {

    private MvLnsWrittenNote mMvLnsWrittenNote;

    public WrittenNoteTagView(Context context, MvLnsWrittenNote mvLnsWrittenNote) {
        super(context);
        mMvLnsWrittenNote = mvLnsWrittenNote;
        setText(mvLnsWrittenNote.getWrittenNote());
    }

    public MvLnsWrittenNote getMvLnsWrittenNote() {
        return mMvLnsWrittenNote;
    }
}
