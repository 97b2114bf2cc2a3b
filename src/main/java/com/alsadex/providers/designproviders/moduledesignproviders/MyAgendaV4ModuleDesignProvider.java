/*
 * Lazily builds one shared MyAgendaV4ModuleDesignProvider through the implicit constructor, so it
 * serves the global design row that ModuleDesignProvider.initData loads. Calling resetSingleton on
 * this class resolves to the base class method, which clears only the base instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class MyAgendaV4ModuleDesignProvider extends ModuleDesignProvider {

    // Instance on MyAgendaV4Provider
    private static MyAgendaV4ModuleDesignProvider instance = null;

    /**
     * Get instance of MyAgendaV4Provider
     */
    public static MyAgendaV4ModuleDesignProvider getInstance(){
        if (instanceNullOrOld(instance)) {
            synchronized (MyAgendaV4ModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MyAgendaV4ModuleDesignProvider();
                }
            }
        }
        return instance;
    }



}
