package com.alsadex.providers;

/**
 * The credits screen, known only by its menu id.
 */
public class CreditsModuleProvider {

    public static String menuId() {
        return "credits";
    }
}
