/*
 * Bus message carrying an event id and an array of UpdateMessage entities, both in public fields.
 */
package com.alsadex.common.busevents.initupdate;

import com.alsadex.entities.UpdateMessage;

public class NotifyUpdateEvent {

    public long evtId;
    public UpdateMessage[] updateMessages;

    public NotifyUpdateEvent(long eventId, UpdateMessage[] updateMessages) {
        this.evtId = eventId;
        this.updateMessages = updateMessages;
    }
}
