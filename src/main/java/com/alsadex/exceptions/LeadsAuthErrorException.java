package com.alsadex.exceptions;

/** The leads licence could not be authenticated; the message is the server's user message. */
public class LeadsAuthErrorException extends RuntimeException {

    /**
     * Unchecked; getMessage() carries the server's user message for display.
     */
    public LeadsAuthErrorException(String message) {
        super(message);
    }

}
