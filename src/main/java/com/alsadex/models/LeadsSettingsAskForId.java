/*
 * Concrete ask-for-id settings record adding nothing to LeadsSettingsAskForIdBase; its
 * constructors only forward arguments.
 */
package com.alsadex.models;

public class LeadsSettingsAskForId extends LeadsSettingsAskForIdBase {

    public LeadsSettingsAskForId() {
    }

    public LeadsSettingsAskForId(Long id) {
        super(id);
    }

    public LeadsSettingsAskForId(Long id, String name, Boolean enabled, Long idSettings) {
        super(id, name, enabled, idSettings);
    }

}
