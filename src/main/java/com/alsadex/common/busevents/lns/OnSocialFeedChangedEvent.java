/*
 * Bus message reporting a social feed change for an event and module, carrying two separate
 * version numbers.
 */
package com.alsadex.common.busevents.lns;

public class OnSocialFeedChangedEvent {

    public long eventID;
    public String moduleID;
    public long version;
    public long aloneVersion;

    public OnSocialFeedChangedEvent(long eventID, String moduleID, long version, long aloneVersion) {
        this.eventID = eventID;
        this.moduleID = moduleID;
        this.version = version;
        this.aloneVersion = aloneVersion;
    }
}
