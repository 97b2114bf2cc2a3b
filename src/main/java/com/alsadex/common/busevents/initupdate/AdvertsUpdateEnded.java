/*
 * Read-only bus message reporting, for one event id, whether the adverts update succeeded; the
 * constructor sets both values.
 */
package com.alsadex.common.busevents.initupdate;

public class AdvertsUpdateEnded {

    private long eventId;
    private boolean success;

    public AdvertsUpdateEnded(long eventId, boolean success) {
        this.eventId = eventId;
        this.success = success;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isSuccess() {
        return success;
    }
}
