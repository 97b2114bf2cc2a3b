/*
 * Lazily creates one shared design provider and rebuilds it whenever instanceNullOrOld reports the
 * stored instance as absent or stale. resetSingleton clears it, so the next getInstance call
 * builds a new one.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class WebLinkModuleDesignProvider extends ModuleDesignProvider {

    private static WebLinkModuleDesignProvider instance = null;

    public static WebLinkModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkModuleDesignProvider();
                }
            }
        }

        return instance;
    }

    public static void resetSingleton() {
        instance = null;
    }

}
