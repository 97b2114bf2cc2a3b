/*
 * Base screen for one lead's details, tied to the encounter whose id arrives in the arguments.
 * Creating it sets the shared status to DISPLAY. Once the views exist, initViews hands the loaded
 * encounter to the subclass hooks in a fixed order. onPause calls saveValues only when a row
 * changed, saving is allowed and an encounter is present. The options menu adds an add-to-contacts
 * action that goes to addToContacts, and updateLeadsList lets the opening list reload through its
 * listener.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.alsadex.models.LeadsEncounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.sforl.R;

/**
 * Base of the lead detail screens (vCard and custom QR code). Subclasses fill the rows from the
 * encounter and write them back in saveValues, which runs when the screen is left after a change.
 */
public abstract class LeadsLeadsDetailsFragment extends LeadsBasicFragment {

    public enum STATUS {
        NONE, DISPLAY, SAVE_VALUES
    }

    /** Shared by every details screen, so the lists know whether a details screen is active. */
    public static STATUS mStatus = STATUS.NONE;

    /** Synced leads are shown read-only; set by the subclasses' factories. */
    protected static boolean isSync = false;

    /** Separates the entries of a multi-valued field (and the qualifier ids of an encounter). */
    protected final String arrayFieldsSeparator = "\n";
    /** Separates the type of an entry from its value, e.g. "work\t+33 1 23 45 67 89". */
    protected final String typeDataSeparator = "\t";

    /**
     * Read from the "bundle_encounter_id" argument in bindViews, which runs before initViews.
     */
    protected String encounterId;
    /**
     * Never assigned in this class; while it is null, initViews fills nothing and onPause never
     * saves.
     */
    protected LeadsEncounter leadsEnc;
    protected boolean mIsOnline;
    /**
     * A subclass can clear this to skip the save on the next pause; onResume always sets it back
     * to true.
     */
    protected boolean mCanSaveValues = true;

    /**
     * Raised by any edit, such as a qualifier tap, and read only by onPause.
     */
    private boolean mWasModified = false;
    /**
     * Optional; updateLeadsList does nothing while it is null.
     */
    private RefreshLeadsListListener mRefreshLeadsListListener;

    public interface RefreshLeadsListListener {
        void OnRefreshLeadsList();
    }

    protected final View.OnClickListener mOnQualifierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row has already toggled itself; a change of a qualifier needs a save.
            setWasModified(true);
        }
    };

    public void setRefreshLeadsListListener(RefreshLeadsListListener refreshLeadsListListener) {
        mRefreshLeadsListListener = refreshLeadsListListener;
    }

    protected boolean wasModified() {
        return mWasModified;
    }

    protected void setWasModified(boolean wasModified) {
        mWasModified = wasModified;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatus = STATUS.DISPLAY;
        setHasOptionsMenu(true);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        encounterId = getArguments().getString("bundle_encounter_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no encounter loaded, the rows keep the layout's own content and none of the hooks
        // is called.
        if (leadsEnc == null) {
            return;
        }
        fillFields();
        setComments();
        setQualifiers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the contacts or the browser: later changes may be saved again.
        mCanSaveValues = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving runs on every pause, not only when the screen is left, so edits survive the app
        // going to the background; all three conditions must hold.
        if (mCanSaveValues && mWasModified && leadsEnc != null) {
            saveValues();
            // Cleared only after a save, so a later pause with no new edit writes nothing.
            mWasModified = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.menu_add_contacts, Menu.NONE, R.string.add_to_contacts).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_add_person_holo_dark, R.drawable.ic_action_add_person_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_contacts) {
            addToContacts();
            // Returning true consumes the tap; any other item goes to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells the list that opened this screen to reload its leads. */
    protected void updateLeadsList() {
        if (mRefreshLeadsListListener != null) {
            mRefreshLeadsListListener.OnRefreshLeadsList();
        }
    }

    protected abstract void fillFields();

    protected abstract void setComments();

    protected abstract void setQualifiers();

    protected abstract void addToContacts();

    protected abstract void saveValues();
}
