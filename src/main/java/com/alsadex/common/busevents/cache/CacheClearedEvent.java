/*
 * Bus message tagging an event id with whether cache clearing has STARTED or ENDED.
 */
package com.alsadex.common.busevents.cache;

public class CacheClearedEvent {

    public long eventId;
    public State state;

    public CacheClearedEvent(long eventId, State state) {
        this.eventId = eventId;
        this.state = state;
    }

    public enum State {STARTED, ENDED}
}
