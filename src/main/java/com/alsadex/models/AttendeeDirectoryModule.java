/*
 * A concrete attendee directory module entity; its three constructors pass id alone, or every
 * column, up to AttendeeDirectoryModuleBase unchanged.
 */
package com.alsadex.models;

public class AttendeeDirectoryModule extends AttendeeDirectoryModuleBase {

    public AttendeeDirectoryModule() {
    }

    public AttendeeDirectoryModule(String id) {
        super(id);
    }

    public AttendeeDirectoryModule(String id, String name, String type, Boolean isAvailable, String webapp, Long idSettings) {
        super(id, name, type, isAvailable, webapp, idSettings);
    }

}
