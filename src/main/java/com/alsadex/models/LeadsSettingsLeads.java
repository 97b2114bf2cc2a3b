/*
 * Concrete entity that only forwards its three constructors to the base class, which holds every
 * field, accessor and save hook.
 */
package com.alsadex.models;

public class LeadsSettingsLeads extends LeadsSettingsLeadsBase {

    public LeadsSettingsLeads() {
    }

    public LeadsSettingsLeads(Long id) {
        super(id);
    }

    public LeadsSettingsLeads(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        super(id, color, enabled, name, background, idSettings);
    }

}
