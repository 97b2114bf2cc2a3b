/*
 * Read-only bus message holding only the id of the event whose update succeeded.
 */
package com.alsadex.common.busevents.initupdate;

public class UpdateSuccessEvent {

    private long eventId;

    public UpdateSuccessEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
