package com.alsadex.exceptions;

/** The leads request lacks the tracker the server expects. */
public class LeadsMissingTrackerException extends RuntimeException {

    /**
     * No message: callers recognise this case by type alone.
     */
    public LeadsMissingTrackerException() {
        super();
    }

}
