/*
 * Gives the credits module its menu id, the fixed string "credits", both statically and per
 * instance.
 */
package com.alsadex.providers;

import com.alsadex.providers.moduleproviders.ModuleProvider;

/**
 * Provider of the credits screen.
 */
public class CreditsModuleProvider extends ModuleProvider {

    public static String menuId() {
        return "credits";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }
}
