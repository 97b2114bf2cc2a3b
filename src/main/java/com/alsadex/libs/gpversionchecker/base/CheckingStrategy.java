package com.alsadex.libs.gpversionchecker.base;

/**
 * How often GPVersionChecker asks Google Play for the published version.
 */
public enum CheckingStrategy {
    /** On each call of create(). */
    ALWAYS,
    /** At most once in 24 hours. */
    ONE_PER_DAY
}
