package com.alsadex.exceptions;

/** Leads are disabled for this event or licence. */
public class LeadsDisabledException extends RuntimeException {

    /**
     * Unchecked, so it need not be declared along the call chain.
     */
    public LeadsDisabledException(String message) {
        super(message);
    }

}
