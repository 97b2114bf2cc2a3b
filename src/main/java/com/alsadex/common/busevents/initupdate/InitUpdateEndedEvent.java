/*
 * Bus message closing an init/update run for an event id, with a success flag and error message
 * text that only the constructor can set.
 */
package com.alsadex.common.busevents.initupdate;

public class InitUpdateEndedEvent {

    private long mEventId;
    private boolean mSuccess;
    private String mErrorMessage;
    private boolean mUpdate;

    public InitUpdateEndedEvent(long eventId, boolean success, String message, boolean isUpdate) {
        this.mEventId = eventId;
        this.mSuccess = success;
        this.mErrorMessage = message;
        mUpdate = isUpdate;
    }

    /**
     * Returns the message text exactly as the constructor received it, whatever the success flag
     * says.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public long getEventId() {
        return mEventId;
    }

}
