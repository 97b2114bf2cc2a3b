package com.alsadex.modules.eventslauncher;

import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

/**
 * Base of the background jobs of an events launcher module, run with its provider.
 */
public abstract class BaseEventsListTask {

    private EventsLauncherModuleProvider mProvider;

    public BaseEventsListTask(EventsLauncherModuleProvider provider) {
        mProvider = provider;
    }

    public EventsLauncherModuleProvider getProvider() {
        return mProvider;
    }

    /**
     * The event and module ids are read from the provider at each call, not copied when the task
     * is built.
     */
    public long getEventId() {
        return mProvider.getEventId();
    }

    public String getModuleId() {
        return mProvider.getModuleId();
    }
}
