/*
 * Concrete entity that only forwards its three constructors to the base class, which holds every
 * field, accessor and save hook.
 */
package com.alsadex.models;

public class LeadsSettingsSynchro extends LeadsSettingsSynchroBase {

    public LeadsSettingsSynchro() {
    }

    public LeadsSettingsSynchro(Long id) {
        super(id);
    }

    public LeadsSettingsSynchro(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        super(id, color, enabled, name, background, idSettings);
    }

}
