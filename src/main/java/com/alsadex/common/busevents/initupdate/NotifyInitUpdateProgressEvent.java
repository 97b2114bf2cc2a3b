/*
 * Progress report for an event's init/update run, holding a determinate flag and an integer
 * progress. Unlike the sibling messages, every field here has a setter, so an instance's values
 * can change after construction.
 */
package com.alsadex.common.busevents.initupdate;

public class NotifyInitUpdateProgressEvent {

    private long mEventId;
    private boolean mIsDeterminate;
    /**
     * Stored as given, with no range enforced here.
     */
    private int mProgress;

    public NotifyInitUpdateProgressEvent(long eventId, boolean isDeterminate, int progress) {
        mEventId = eventId;
        mIsDeterminate = isDeterminate;
        mProgress = progress;
    }

    public long getEventId() {
        return mEventId;
    }

    public boolean isDeterminate() {
        return mIsDeterminate;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public void setIsDeterminate(boolean value) {
        mIsDeterminate = value;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
