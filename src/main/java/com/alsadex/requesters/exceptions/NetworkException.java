package com.alsadex.requesters.exceptions;

/**
 * No network was available, or the connection failed, for a v3 request.
 */
public class NetworkException extends RuntimeException {

    /**
     * Unchecked; the providers catch it and turn it into a GoomeoException with the network
     * message.
     */
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
