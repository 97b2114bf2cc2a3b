/*
 * Binds the written-note card in the notes details grid, registered for data type "write" and view
 * type WRITTEN_NOTE. getView loads the written notes list from the dispatcher into a reused
 * NoteCardView and attaches the per-note, new and whole-card listeners. Each listener posts a
 * distinct event on the default EventBus. The dispatcher must be
 * LnsNotesDetailsFragment.StaggeredGridViewAdapter, or the cast throws ClassCastException.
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
import com.alsadex.models.MvLnsWrittenNote;

@DelegateAdapterType(type = "write", viewType = ViewType.WRITTEN_NOTE)
public class WrittenNotesDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType, int position,
                        boolean isSelected, Integer viewType) {
        // Nothing is inflated. A null or non-NoteCardView convertView is returned unchanged and
        // unbound.
        if (convertView instanceof NoteCardView) {
            NoteCardView noteCardView = (NoteCardView) convertView;
            noteCardView.setWrittenNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getWrittenNotesList(), mOnWrittenNoteClickListener);
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
        }
        return convertView;
    }

    /**
     * These listeners are built once per adapter and shared by every view it binds.
     */
    private NoteCardView.OnWrittenNoteClickListener mOnWrittenNoteClickListener = new NoteCardView.OnWrittenNoteClickListener() {
        @Override
        public void onWrittenNoteClick(MvLnsWrittenNote writtenNote) {
            // The tapped written note is carried in the event so subscribers know which note to
            // show.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificWrittenNoteClickEvent(writtenNote));
        }
    };
    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewWrittenNoteClickEvent());
        }
    };
    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalWrittenNoteClickEvent());
        }
    };
}
