/*
 * Bus message pairing an event id with a sync flag for scanned leads.
 */
package com.alsadex.common.busevents.leads;

public class OnScannedLeadsSyncEvent {

    public long eventId;
    public boolean isSync;

    public OnScannedLeadsSyncEvent(long eventId, boolean isSync) {
        this.eventId = eventId;
        this.isSync = isSync;
    }
}
