/*
 * Concrete entity that only forwards its three constructors to the base class, which holds every
 * field, accessor and DAO method.
 */
package com.alsadex.models;

public class LeadsSettingsScan extends LeadsSettingsScanBase {

    public LeadsSettingsScan() {
    }

    public LeadsSettingsScan(Long id) {
        super(id);
    }

    public LeadsSettingsScan(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        super(id, color, enabled, name, background, idSettings);
    }

}
