/*
 * Binds the video card in the notes details grid, registered for data type "movie" and view type
 * VIDEO_NOTE. getView loads the video list from the dispatcher into a reused NoteCardView and
 * attaches the new, whole-card and per-video listeners. Each listener posts its own event on the
 * default EventBus. The dispatcher must be LnsNotesDetailsFragment.StaggeredGridViewAdapter, or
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
import com.alsadex.models.MvLnsVideoNote;

@DelegateAdapterType(type = "movie", viewType = ViewType.VIDEO_NOTE)
public class VideoNotesDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType,
                        int position, boolean isSelected, Integer viewType) {
        // This adapter never inflates, so a null or non-NoteCardView convertView is returned as
        // is, without binding.
        if (convertView instanceof NoteCardView) {
            NoteCardView movieNoteCardView = (NoteCardView) convertView;
            movieNoteCardView.setVideos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getVideosList());
            movieNoteCardView.setOnNewClickListener(mOnNewClickListener);
            movieNoteCardView.setOnClickListener(mOnGlobalClickListener);
            movieNoteCardView.setOnVideoNoteClickListener(mOnVideoClickListener);
        }
        return convertView;
    }

    /**
     * These listener fields are created once per adapter and reused across all bound views.
     */
    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewVideoClickEvent());
        }
    };
    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalVideoClickEvent());
        }
    };
    private NoteCardView.OnVideoNoteClickListener mOnVideoClickListener = new NoteCardView.OnVideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote noteMovie) {
            // The chosen video note rides in the event so subscribers can open that video.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificVideoClickEvent(noteMovie));
        }
    };
}
