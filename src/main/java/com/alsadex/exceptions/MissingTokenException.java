package com.alsadex.exceptions;

/** The call needs an access token and none was sent: the user has to sign in. */
public class MissingTokenException extends RuntimeException {

    /**
     * No message; callers react by type, sending the user to sign in.
     */
    public MissingTokenException() {
        super();
    }

}
