/*
 * Bus message reporting the result of a leads sync for an event id, with an optional error code.
 */
package com.alsadex.common.busevents.leads;

public class OnLeadsSynchronizedEvent {

    public long eventId;
    public boolean syncCompleted;
    public int errorCode;

    /**
     * This constructor leaves errorCode at the int default of 0.
     */
    public OnLeadsSynchronizedEvent(long eventId, boolean syncCompleted) {
        this.eventId = eventId;
        this.syncCompleted = syncCompleted;
    }

    public OnLeadsSynchronizedEvent(long eventId, boolean syncCompleted, int errorCode) {
        this.eventId = eventId;
        this.syncCompleted = syncCompleted;
        this.errorCode = errorCode;
    }
}
