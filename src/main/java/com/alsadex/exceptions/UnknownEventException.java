package com.alsadex.exceptions;

/** The server does not know the requested event. */
public class UnknownEventException extends RuntimeException {

    /**
     * No message: the type alone says the event is unknown.
     */
    public UnknownEventException() {
        super();
    }

}
