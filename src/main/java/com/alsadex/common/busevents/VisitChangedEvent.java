/*
 * Bus message holding one long event id, which is fixed at construction because the class has no
 * setter.
 */
package com.alsadex.common.busevents;

public class VisitChangedEvent {

    private long eventId;

    public VisitChangedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
