/*
 * Binds the star-rating view in the notes details grid, registered for data type "star" and view
 * type STAR_NOTE. getView sets the value read from the dispatcher's getNote5 on a reused Note5View
 * and attaches a single click listener. That listener posts an event on the default EventBus
 * carrying the clicked view. The dispatcher must be
 * LnsNotesDetailsFragment.StaggeredGridViewAdapter, or the cast throws ClassCastException.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.Note5View;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "star", viewType = ViewType.STAR_NOTE)
public class StarNoteDelegateAdapter implements DelegateAdapter<Void> {

    @Override
    public View getView(DelegateAdapterDispatcher activity, View convertView,
                        ViewGroup parent, LayoutInflater inflater, Void data, String dataType,
                        int position, boolean isSelected, Integer viewType) {
        // Nothing is inflated here. A null or non-Note5View convertView comes back unchanged and
        // unbound.
        if (convertView instanceof Note5View) {
            Note5View note5View = (Note5View) convertView;
            note5View.setNote(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) activity).getNote5());
            note5View.setOnClickListener(mOnGlobalClickListener);
        }
        return convertView;
    }

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is passed with the event, unlike the other note cards' whole-card
            // events, which carry no data.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalNote5ClickEvent(v));
        }
    };
}
