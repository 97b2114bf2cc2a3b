/*
 * Design for the attendee directory: one shared instance, built lazily under a class lock with a
 * second check inside it, that keeps every inherited module design value.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class AttendeeDirectoryModuleDesignProvider extends ModuleDesignProvider {

    private static AttendeeDirectoryModuleDesignProvider instance = null;

    public static AttendeeDirectoryModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (AttendeeDirectoryModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new AttendeeDirectoryModuleDesignProvider();
                }
            }
        }

        return instance;
    }
}
