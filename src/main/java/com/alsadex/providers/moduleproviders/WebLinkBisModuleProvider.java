/*
 * Singleton provider for the "wwwlink" module, whose link comes from app preferences rather than
 * from the database.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;

public class WebLinkBisModuleProvider extends ModuleProvider {

    private static WebLinkBisModuleProvider instance = null;
    private String mLink;

    public static WebLinkBisModuleProvider getInstance() {
        if (instanceNullOrOld(instance))
            synchronized (WebLinkBisModuleProvider.class) {
                if (instanceNullOrOld(instance)) instance = new WebLinkBisModuleProvider();
            }
        return instance;
    }

    protected WebLinkBisModuleProvider() {
        // Read once, under "wwwlink_" plus the current event id, defaulting to an empty string;
        // later preference changes show only after resetSingleton and a fresh getInstance.
        mLink = Application.getInstance().getPreferences().getString("wwwlink_" + Application.getInstance().getEventId(), "");
    }


    public static String menuId() {
        return "wwwlink";
    }

    @Override
    public String getMenuId() {
        return WebLinkBisModuleProvider.menuId();
    }

    public String getLink() {
        return mLink;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
