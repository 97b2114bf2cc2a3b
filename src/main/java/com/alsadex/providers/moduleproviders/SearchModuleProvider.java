/*
 * Singleton provider for the search module that only reports its menu id; resetSingleton clears
 * the shared instance so the next getInstance call builds a new one.
 */
package com.alsadex.providers.moduleproviders;

public class SearchModuleProvider extends ModuleProvider {

    private static SearchModuleProvider instance = null;

    public static SearchModuleProvider getInstance() {
        if (instanceNullOrOld(instance))
            synchronized (SearchModuleProvider.class) {
                if (instanceNullOrOld(instance)) instance = new SearchModuleProvider();
            }
        return instance;
    }

    protected SearchModuleProvider(){}


    public static String menuId() {
        return "search";
    }

    @Override
    public String getMenuId() {
        return SearchModuleProvider.menuId();
    }

    public static void resetSingleton() {
        instance = null;
    }

}
