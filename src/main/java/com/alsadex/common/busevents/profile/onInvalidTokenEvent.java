/*
 * Carries an event ID and a session-expired flag in public fields that the constructor sets.
 */
package com.alsadex.common.busevents.profile;

public class onInvalidTokenEvent {

    public long eventID;
    public boolean sessionExpired;

    public onInvalidTokenEvent(long eventID, boolean sessionExpired) {
        this.eventID = eventID;
        this.sessionExpired = sessionExpired;
    }
}
