package com.alsadex.exceptions;

/** The user account is locked by the server. */
public class LockedAccountException extends RuntimeException {

    /**
     * No message or cause; catch by type to spot a locked account.
     */
    public LockedAccountException() {
        super();
    }

}
