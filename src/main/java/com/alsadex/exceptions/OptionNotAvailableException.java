package com.alsadex.exceptions;

/** A device option (such as fine GPS location) cannot be queried on this device. */
public class OptionNotAvailableException extends Exception {

    /**
     * Checked: code querying an option must catch or declare it.
     */
    public OptionNotAvailableException() {
        super();
    }

}
