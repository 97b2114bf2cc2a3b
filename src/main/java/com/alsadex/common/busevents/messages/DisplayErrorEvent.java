/*
 * Bus message carrying error text to display, set at construction.
 */
package com.alsadex.common.busevents.messages;

public class DisplayErrorEvent {

    public String message;

    public DisplayErrorEvent(String message) {
        this.message = message;
    }
}
