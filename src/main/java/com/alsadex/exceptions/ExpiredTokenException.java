package com.alsadex.exceptions;

/** The access token has expired: it must be refreshed before the call is made again. */
public class ExpiredTokenException extends RuntimeException {

    /**
     * No message: the type alone tells the caller to refresh.
     */
    public ExpiredTokenException() {
        super();
    }

}
