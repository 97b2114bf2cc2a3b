/*
 * Bus message carrying a single success flag, set at construction and kept in a public, mutable
 * field.
 */
package com.alsadex.common.busevents.actions;

public class OnGuideMeEvent {

    public boolean mSuccess;

    public OnGuideMeEvent(boolean success) {
        mSuccess = success;
    }
}
