/*
 * Binds the annotation card in the notes details grid, registered for data type "stabilo" and view
 * type ANNOTATION_NOTE. getView fills a reused NoteCardView with the annotations list read from
 * the dispatcher and attaches three listeners. Each listener posts its own event on the default
 * EventBus: one for a tap on a specific annotation, one for the new button and one for a click on
 * the card as a whole. The dispatcher must be LnsNotesDetailsFragment.StaggeredGridViewAdapter, or
 * the cast throws ClassCastException.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;

@DelegateAdapterType(type = "stabilo", viewType = ViewType.ANNOTATION_NOTE)
public class AnnotationsNotesDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType, int position,
                        boolean isSelected, Integer viewType) {
        // Nothing is inflated here. A null convertView, or a view of another type, is returned
        // unchanged and unbound, so the caller must supply a NoteCardView.
        if (convertView instanceof NoteCardView) {
            NoteCardView noteCardView = (NoteCardView) convertView;
            noteCardView.setAnnotations(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getAnnotationsList(), mOnAnnotationNoteClickListener);
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
        }
        return convertView;
    }

    /**
     * The listeners are created once per adapter and shared by every view it binds.
     */
    private NoteCardView.OnAnnotationNoteClickListener mOnAnnotationNoteClickListener = new NoteCardView.OnAnnotationNoteClickListener() {
        @Override
        public void onAnnotationNoteClick(MvLnsAnnotationNote annotationNote) {
            // The tapped note travels inside the event, so subscribers know which annotation to
            // open.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificAnnotationClickEvent(annotationNote));
        }
    };
    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewAnnotationClickEvent());
        }
    };
    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalAnnotationClickEvent());
        }
    };
}
