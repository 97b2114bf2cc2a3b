package com.alsadex.exceptions;

/** The account exists but its e-mail address has not been confirmed yet. */
public class EmailNotConfirmedException extends RuntimeException {

    /**
     * Unchecked; the no-argument form carries no message or cause.
     */
    public EmailNotConfirmedException() {
        super();
    }

    public EmailNotConfirmedException(String message, Throwable cause) {
        super(message, cause);
    }

}
