/*
 * Binds the audio card in the notes details grid, registered for data type "audio" and view type
 * AUDIO_NOTE. getView loads the audio list from the dispatcher into a reused NoteCardView and
 * attaches the new, whole-card and per-note listeners. Each listener posts a distinct event on the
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
import com.alsadex.models.MvLnsAudioNote;

@DelegateAdapterType(type = "audio", viewType = ViewType.AUDIO_NOTE)
public class AudioNotesDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType,
                        int position, boolean isSelected, Integer viewType) {
        // A null or non-NoteCardView convertView is returned unchanged without binding, because
        // this adapter never inflates.
        if (convertView instanceof NoteCardView) {
            NoteCardView noteCardView = (NoteCardView) convertView;
            noteCardView.setAudioNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getAudiosList());
            noteCardView.setOnNewClickListener(mOnNewClickListener);
            noteCardView.setOnClickListener(mOnGlobalClickListener);
            noteCardView.setOnAudioNoteClickListener(mOnAudioClickListener);
        }
        return convertView;
    }

    /**
     * These listener fields are built once and reused for every bound view.
     */
    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewAudioClickEvent());
        }
    };
    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalAudioClickEvent());
        }
    };
    private NoteCardView.OnAudioNoteClickListener mOnAudioClickListener = new NoteCardView.OnAudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote audioNote) {
            // The selected audio note is carried in the event so subscribers can act on that note.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificAudioClickEvent(audioNote));
        }
    };
}
