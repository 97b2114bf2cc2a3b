/*
 * Bus message carrying one public event id for a leads qualifier sync.
 */
package com.alsadex.common.busevents.leads;

public class OnLeadsQualifierSyncEvent {

    public long eventId;

    public OnLeadsQualifierSyncEvent(long eventId) {
        this.eventId = eventId;
    }
}
