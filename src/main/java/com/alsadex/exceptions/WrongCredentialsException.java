package com.alsadex.exceptions;

/** The login or password (or the event) does not match any account. */
public class WrongCredentialsException extends RuntimeException {

    public WrongCredentialsException() {
        super();
    }

    /**
     * This form keeps the underlying failure available as getCause().
     */
    public WrongCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

}
