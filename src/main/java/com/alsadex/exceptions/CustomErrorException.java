package com.alsadex.exceptions;

/** A server error whose message (usrMsge) is meant to be shown to the user as is. */
public class CustomErrorException extends RuntimeException {

    /**
     * Unchecked; getMessage() returns the server text, shown unchanged.
     */
    public CustomErrorException(String message) {
        super(message);
    }

}
