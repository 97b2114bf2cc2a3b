/*
 * Binds the photo card in the notes details grid, registered for data type "photo" and view type
 * PHOTO_NOTE. Unlike the other note adapters, it inflates widget_notecard when no reusable
 * NoteCardView is given. It then loads the photo list from the dispatcher and attaches new,
 * whole-card and per-photo listeners, each posting its own event on the default EventBus. The
 * dispatcher must be LnsNotesDetailsFragment.StaggeredGridViewAdapter, or the cast throws
 * ClassCastException.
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
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.sforl.R;

@DelegateAdapterType(type = "photo", viewType = ViewType.PHOTO_NOTE)
public class PhotoNotesDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType, int position,
                        boolean isSelected, Integer viewType) {
        View view;
        if (convertView != null && convertView instanceof NoteCardView) {
            view = convertView;
        } else {
            // The new view is inflated against parent for its layout params but not attached,
            // because the caller adds it to the list itself.
            view = inflater.inflate(R.layout.widget_notecard, parent, false);
        }

        // If the inflated layout's root is not a NoteCardView, the view is returned without photos
        // or listeners.
        if (view instanceof NoteCardView) {
            NoteCardView photoNoteCardView = (NoteCardView) view;
            photoNoteCardView.setPhotos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getPhotosList());
            photoNoteCardView.setOnNewClickListener(mOnNewClickListener);
            photoNoteCardView.setOnClickListener(mOnGlobalClickListener);
            photoNoteCardView.setOnPhotoNoteClickListener(mOnPhotoClickListener);

            return photoNoteCardView;
        }

        return view;
    }

    /**
     * These listener fields are created once and shared by every view this adapter binds.
     */
    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewPhotoClickEvent());
        }
    };
    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalPhotoClickEvent());
        }
    };
    private NoteCardView.OnPhotoNoteClickListener mOnPhotoClickListener = new NoteCardView.OnPhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote photoNote) {
            // The tapped photo note is passed in the event so subscribers know which photo was
            // chosen.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificPhotoClickEvent(photoNote));
        }
    };
}
