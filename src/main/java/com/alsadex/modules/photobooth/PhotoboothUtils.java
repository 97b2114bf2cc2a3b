/*
 * Keeps one boolean per event, keyed by the event id, in the application's shared preferences to
 * record that the photobooth terms were accepted.
 */
package com.alsadex.modules.photobooth;

import com.alsadex.Application;

/**
 * Remembers, per event, that the photobooth terms of use were accepted.
 */
public class PhotoboothUtils {

    private static String cguShownKey(long eventId) {
        // Event 42 gives a key ending in "_42", so each event has its own flag.
        return String.format("preferences_photobooth_cgu_shown_%d", eventId);
    }

    public static boolean isCguAlreadyShown(long eventId) {
        // An event that was never marked reads as false.
        return Application.getInstance().getPreferences().getBoolean(cguShownKey(eventId), false);
    }

    public static void setCguShown(long eventId) {
        Application.getInstance().getPreferences().edit().putBoolean(cguShownKey(eventId), true).apply();
    }
}
