/*
 * Bus message carrying a title and message text for a network error during an update.
 */
package com.alsadex.common.busevents.initupdate;

public class NotifyUpdateNetworkError {

    public String title;
    public String message;

    public NotifyUpdateNetworkError(String title, String message) {

        this.title = title;
        this.message = message;
    }
}
