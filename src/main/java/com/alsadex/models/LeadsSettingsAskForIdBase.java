/*
 * Holds one ask-for-id option of the leads settings as a Jackson-mapped bean: a name, an enabled
 * flag and the key of its settings row.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are skipped during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsSettingsAskForIdBase {
    protected Long id;
    protected String name;
    /**
     * Boxed, so null is possible alongside true and false.
     */
    protected Boolean enabled;
    /**
     * Key of a settings row; LeadsSettingsBase resolves this entity through its own
     * idAskForIdSettings, not through this field.
     */
    protected Long idSettings;

    public LeadsSettingsAskForIdBase() {
    }

    public LeadsSettingsAskForIdBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsAskForIdBase(Long id, String name, Boolean enabled, Long idSettings) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.idSettings = idSettings;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
