/*
 * A concrete attendee directory settings entity; its constructors pass their arguments to
 * AttendeeDirectorySettingsBase unchanged.
 */
package com.alsadex.models;

public class AttendeeDirectorySettings extends AttendeeDirectorySettingsBase {

    public AttendeeDirectorySettings() {
    }

    public AttendeeDirectorySettings(Long id) {
        super(id);
    }

    public AttendeeDirectorySettings(Long id, String callback, String idModule) {
        super(id, callback, idModule);
    }

}
