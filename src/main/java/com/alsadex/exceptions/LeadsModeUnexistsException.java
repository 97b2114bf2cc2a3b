package com.alsadex.exceptions;

/** The leads mode asked for does not exist on the server. */
public class LeadsModeUnexistsException extends RuntimeException {

    /**
     * Unchecked; the message passed in is kept as getMessage().
     */
    public LeadsModeUnexistsException(String message) {
        super(message);
    }

}
