/*
 * Stores an event ID and an Intent at construction and returns each unchanged from its getter; a
 * null Intent stays null.
 */
package com.alsadex.common.busevents.social;

import android.content.Intent;

public class OnNeedAuthEvent {

    private long eventId;
    private Intent intentToLaunchOnSuccess;

    public OnNeedAuthEvent(long eventId, Intent intentToLaunchOnSuccess) {
        this.eventId = eventId;
        this.intentToLaunchOnSuccess = intentToLaunchOnSuccess;
    }

    public long getEventId() {
        return eventId;
    }

    public Intent getIntentToLaunchOnSuccess() {
        return intentToLaunchOnSuccess;
    }
}
