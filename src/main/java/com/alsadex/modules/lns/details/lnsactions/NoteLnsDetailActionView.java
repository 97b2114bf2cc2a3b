/*
 * Opens the notes screen for the current entity: initData labels and decorates the view when it is
 * a TextView, and performClick posts a fragment event carrying a notes fragment built from the
 * entity's module id and id.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.widget.TextView;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.sforl.R;

public class NoteLnsDetailActionView extends LnsDetailAction {

    @Override
    protected void parseParams(String params) { }

    @Override
    protected void initData() {
        // Only TextView hosts get the icon on the left and the action name as text; other views
        // are left untouched.
        if (getView() != null && getView() instanceof TextView) {
            ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(getIconResId(), 0, 0, 0);
            ((TextView) getView()).setText(getLnsAction().getName());
        }
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {

        LnsNotesDetailsFragment notesDetailsFragment = LnsNotesDetailsFragment.newInstance(
                getLnsEntity().getIdModule(), getLnsEntity().getId());
        // The fragment is handed over through the EventBus under the tag "lns_notes" rather than
        // shown here.
        EventBus.getDefault().post(new OnAddNewFragmentEvent(notesDetailsFragment, "lns_notes"));
    }

    @Override
    public int getIconResId() {
        // Template 1 picks the note icon; anything else uses the holo document icon.
        if (getTemplate() != null) {
            switch (getTemplate()) {
                case 1:
                    return R.drawable.ic_action_note;
            }
        }
        return R.drawable.ic_action_document_holo_dark;
    }
}
