package com.alsadex.entities;

/**
 * Role of a point in a computed route.
 */
public enum Type {
    /**
     * Names are lower case; renaming one changes name() and valueOf() results.
     */
    start,
    prevStep,
    nextStep,
    end
}
