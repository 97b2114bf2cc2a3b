/*
 * Holds a success flag and a user message, fixed at construction and readable only through
 * getters.
 */
package com.alsadex.common.busevents.profile;

public class onLostPasswordFinishedEvent {

    private boolean mSuccess;
    private String mUserMsge;

    public onLostPasswordFinishedEvent(boolean success, String userMsge) {
        mSuccess = success;
        mUserMsge = userMsge;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getUserMsge() {
        return mUserMsge;
    }
}
