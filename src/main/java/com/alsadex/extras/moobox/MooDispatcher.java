/*
 * Pairs a context with an event id and exposes dispatch, which returns false for every moo id.
 */
package com.alsadex.extras.moobox;

import android.content.Context;

public class MooDispatcher {
    private Context mContext;
    private long mEventID;

    public MooDispatcher(Context mContext, long mEventID) {
        this.mContext = mContext;
        this.mEventID = mEventID;
    }

    public boolean dispatch(long moo) {
        return false;
    }
}
