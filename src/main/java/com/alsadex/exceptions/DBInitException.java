package com.alsadex.exceptions;

/** The local event database could not be copied, read or checked. */
public class DBInitException extends Exception {

    /**
     * Checked: every caller must catch or declare it.
     */
    public DBInitException(String message, Throwable cause) {
        super(message, cause);
    }

}
