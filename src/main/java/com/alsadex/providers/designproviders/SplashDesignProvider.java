/*
 * Splash screen design that keeps every inherited module design value; resetSingleton only clears
 * the stored instance.
 */
package com.alsadex.providers.designproviders;

import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

public class SplashDesignProvider extends ModuleDesignProvider {

    private static SplashDesignProvider instance = null;


    public static void resetSingleton() {
        instance = null;
    }

}
