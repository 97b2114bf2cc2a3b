/*
 * Design for the all-maps module; getInstance uses the same lazy creation guarded by a class lock,
 * and the overrides add no behaviour of their own.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class AllMapsModuleDesignProvider extends ModuleDesignProvider {

    private static AllMapsModuleDesignProvider instance;

    public static AllMapsModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (AllMapsModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new AllMapsModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    public ModuleDesignProvider mGlobalDesignInstance;

    public static void resetSingleton() {
        instance = null;
    }

    /**
     * CONSTRUCTEURS
     */

    public AllMapsModuleDesignProvider() {
    }

    /**
     * Only passes through to the inherited colour, exposing it as public to callers of this class.
     */
    @Override
    public int getActionBarBackgroundColor() {
        return super.getActionBarBackgroundColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return super.getActionBarTitleColor();
    }
}
