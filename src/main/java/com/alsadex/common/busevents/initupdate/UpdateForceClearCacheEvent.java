/*
 * Bus message with one read-only flag that tells whether forced cache clearing is in progress.
 */
package com.alsadex.common.busevents.initupdate;

public class UpdateForceClearCacheEvent {

    private boolean mProcessing;

    public UpdateForceClearCacheEvent(boolean processing) {
        this.mProcessing = processing;
    }

    public boolean isProcessing() {
        return mProcessing;
    }
}
