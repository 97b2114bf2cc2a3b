/*
 * Concrete entity that only forwards its three constructors to the base class, which holds every
 * field, accessor and save hook.
 */
package com.alsadex.models;

public class LeadsSettingsQualifier extends LeadsSettingsQualifierBase {

    public LeadsSettingsQualifier() {
    }

    public LeadsSettingsQualifier(Long id) {
        super(id);
    }

    public LeadsSettingsQualifier(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        super(id, color, enabled, name, background, idSettings);
    }

}
