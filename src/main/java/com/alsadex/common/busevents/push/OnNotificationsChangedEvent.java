/*
 * Carries one public, mutable event ID that the constructor sets.
 */
package com.alsadex.common.busevents.push;

public class OnNotificationsChangedEvent {

    public long eventID;

    public OnNotificationsChangedEvent(long eventID) {
        this.eventID = eventID;
    }
}
