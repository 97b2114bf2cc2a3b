package com.alsadex.mappers.exception;

/**
 * A v3 JSON part could not be mapped.
 */
public class JsonMapperException extends MapperException {

    /**
     * Keeps both message and cause, so callers catching MapperException handle this with the other
     * mapping failures.
     */
    public JsonMapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
