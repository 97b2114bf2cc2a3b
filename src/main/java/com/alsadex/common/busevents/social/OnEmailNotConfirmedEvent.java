/*
 * Pairs an event ID with an Intent. Both are fixed at construction and readable only through
 * getters, and the Intent comes back exactly as given, including null.
 */
package com.alsadex.common.busevents.social;

import android.content.Intent;

public class OnEmailNotConfirmedEvent {

    private long mEventId;
    private Intent mIntentToLaunchOnSuccess;

    public OnEmailNotConfirmedEvent(long eventId, Intent intentToLaunchOnSuccess) {
        mEventId = eventId;
        mIntentToLaunchOnSuccess = intentToLaunchOnSuccess;
    }

    public long getEventId() {
        return mEventId;
    }

    public Intent getIntentToLaunchOnSuccess() {
        return mIntentToLaunchOnSuccess;
    }
}
