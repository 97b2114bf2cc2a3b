package com.alsadex.exceptions;

/** The leads server failed to handle the request. */
public class LeadsServerErrorException extends RuntimeException {

    /**
     * Unchecked, so it need not be declared along the call chain.
     */
    public LeadsServerErrorException(String message) {
        super(message);
    }

}
