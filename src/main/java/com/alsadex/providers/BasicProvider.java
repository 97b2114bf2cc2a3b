package com.alsadex.providers;

import com.alsadex.Application;

/**
 * Base of the providers. The singletons of the subclasses are rebuilt by their getInstance once
 * instanceNullOrOld reports them: resetSingleton makes every provider built before it old, so one
 * call (Application.resetAllProviders, on an event change) renews them all.
 */
public class BasicProvider {

    /**
     * Example: a provider built at generation 0 is old once resetSingleton has raised this to 1.
     */
    private static volatile int sGeneration = 0;

    private final int mGeneration;

    protected BasicProvider() {
        // Fixed at construction, so an old instance never becomes current again.
        mGeneration = sGeneration;
    }

    /**
     * @return true when there is no instance or it was built before the last resetSingleton
     */
    protected static boolean instanceNullOrOld(BasicProvider instance) {
        return instance == null || instance.mGeneration != sGeneration;
    }

    public static void resetSingleton() {
        // References already held stay usable; only the next getInstance builds new providers.
        sGeneration++;
    }

    /**
     * Loads the provider's data; providers holding data override it.
     */
    public void initData() {
    }

    /**
     * @return the id of the event the app shows now
     */
    protected long getCurrentId() {
        return Application.getInstance().getEventId();
    }
}
