package com.alsadex.exceptions;

/** The login chosen at sign-up belongs to an existing account (server code login_already_used). */
public class AlreadyUsedAccountException extends RuntimeException {

    /**
     * Unchecked, so it can cross callbacks without being declared.
     */
    public AlreadyUsedAccountException() {
        super();
    }

    public AlreadyUsedAccountException(String message, Throwable cause) {
        super(message, cause);
    }

}
