/*
 * Bus message pairing an event id with a two-dimensional array of coordinate strings, both fixed
 * at construction.
 */
package com.alsadex.common.busevents.actions;

public class OnMapViewClickEvent {

    private long eventId;
    private String[][] coordinates;

    public OnMapViewClickEvent(long eventId, String[][] coordinates) {
        this.eventId = eventId;
        // The array reference is stored as given, so later changes the caller makes to its
        // contents show through getCoordinates.
        this.coordinates = coordinates;
    }

    public long getEventId() {
        return eventId;
    }

    public String[][] getCoordinates() {
        return coordinates;
    }
}
