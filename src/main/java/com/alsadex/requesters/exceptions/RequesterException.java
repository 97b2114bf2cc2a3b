package com.alsadex.requesters.exceptions;

/**
 * A v3 request could not be built or answered as expected.
 */
public class RequesterException extends RuntimeException {

    /**
     * Unchecked; the providers catch it and turn it into a GoomeoException with the try-later
     * message.
     */
    public RequesterException(String message) {
        super(message);
    }

    public RequesterException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequesterException(Throwable cause) {
        super(cause);
    }
}
