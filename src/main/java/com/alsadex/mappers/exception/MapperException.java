package com.alsadex.mappers.exception;

/**
 * A server payload (v3 or v4) could not be read or stored.
 */
public class MapperException extends Exception {

    public MapperException(String message) {
        super(message);
    }

    public MapperException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Throwable makes the message the cause's toString here.
     */
    public MapperException(Throwable cause) {
        super(cause);
    }
}
