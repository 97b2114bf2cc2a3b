/*
 * Singleton provider for the module with menu id "more"; it keeps every ModuleProvider default and
 * only supplies the menu id.
 */
package com.alsadex.providers.moduleproviders;

public class MoreModuleProvider extends ModuleProvider {
    private static MoreModuleProvider instance = null;

    /**
     * Double-checked creation; a new instance replaces the old one whenever the inherited
     * instanceNullOrOld check reports true.
     */
    public static MoreModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MoreModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MoreModuleProvider();
                }
            }
        }
        return instance;
    }


    public static String menuId() {
        return "more";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }
}
