/*
 * Bus message carrying a single private event id set at construction.
 */
package com.alsadex.common.busevents.lns;

public class TrafficLightSuccessEvent {
    private long eventId;

    public TrafficLightSuccessEvent(long eventId) {
        this.eventId = eventId;
    }
}
