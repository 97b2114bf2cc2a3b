/*
 * Shows the preferences fragment full screen. When that fragment asks through GDPRDisplayListener,
 * the GDPR fragment is laid over it in the same container. Back first closes a visible GDPR screen
 * and only then leaves the activity.
 */
package com.alsadex.modules.preference;

import android.os.Bundle;
import android.view.MenuItem;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.gdpr.GDPRFragment;

/**
 * Hosts the event's preferences; the GDPR screen opens over them to withdraw consent. The results
 * of GEPreferencesFragment and GDPRFragment (1: reload the event, 2: back to the previous event)
 * go back to the caller as set.
 */
public class GEPreferencesActivity extends GEBaseActivity implements GEPreferencesFragment.GDPRDisplayListener {

    private static final String TAG_PREFERENCES = "preferences";
    private static final String TAG_GDPR = "gdpr";

    private GDPRFragment mGDPRFragment;

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // PreferenceFragment is a framework fragment, so it goes through the framework manager.
        GEPreferencesFragment preferencesFragment = (GEPreferencesFragment) getFragmentManager().findFragmentByTag(TAG_PREFERENCES);
        // After a recreation the framework manager restores the fragment by its tag, so a new one
        // is added only on the first create.
        if (preferencesFragment == null) {
            preferencesFragment = new GEPreferencesFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, preferencesFragment, TAG_PREFERENCES).commit();
        }
        // The listener is set on every create, for a new or a restored fragment, so the fragment
        // always reports to the current activity instance.
        preferencesFragment.setGDPRDisplayListener(this);
        // This stays null until showGDPR first adds the fragment; after a recreation, the restored
        // fragment is picked up by its tag.
        mGDPRFragment = (GDPRFragment) getSupportFragmentManager().findFragmentByTag(TAG_GDPR);
    }

    @Override
    public void showGDPR() {
        long eventId = Application.getInstance().getEventId();
        if (mGDPRFragment == null) {
            mGDPRFragment = new GDPRFragment();
            // commitNow attaches the fragment at once, so it is ready for the initGDPR and
            // showGDPR calls that follow.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mGDPRFragment, TAG_GDPR).commitNow();
        }
        // The fragment is initialised on each display with the current event id, also when an
        // existing fragment is reused.
        mGDPRFragment.initGDPR(this, eventId, GDPRFragment.From.PREFERENCES);
        mGDPRFragment.showGDPR(eventId);
    }

    @Override
    public void onBackPressed() {
        // The view check means isGDPRVisible is never asked before the fragment's view exists.
        if (mGDPRFragment != null && mGDPRFragment.getView() != null && mGDPRFragment.isGDPRVisible()) {
            mGDPRFragment.hideGDPR();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity even while the GDPR screen is open, unlike back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
