package com.alsadex.exceptions;

/** The leads licence is already in use on another device. */
public class LeadsLicenceUsedException extends RuntimeException {

    /**
     * Unchecked; the message passed in is kept as getMessage().
     */
    public LeadsLicenceUsedException(String message) {
        super(message);
    }

}
