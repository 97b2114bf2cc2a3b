package com.alsadex.modules.leads.exceptions;

/**
 * There is no lead to export.
 */
public class NoLeadsFoundException extends Exception {

    /**
     * Carries no message; the type alone tells the caller there is nothing to export.
     */
    public NoLeadsFoundException() {
        super();
    }
}
