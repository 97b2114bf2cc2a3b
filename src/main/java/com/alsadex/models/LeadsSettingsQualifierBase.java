/*
 * Holds one settings record of six nullable fields (a numeric id, a color, an enabled flag, a
 * name, a background and a numeric idSettings), with plain getters and setters and an empty save
 * hook. Jackson maps the fields through these accessors when the record is read from or written to
 * JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra keys in
 * incoming data do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsSettingsQualifierBase {
    protected Long id;
    protected String color;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers that unbox getEnabled()
     * must check for null first.
     */
    protected Boolean enabled;
    protected String name;
    protected String background;
    protected Long idSettings;

    public LeadsSettingsQualifierBase() {
    }

    public LeadsSettingsQualifierBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsQualifierBase(Long id, String color, Boolean enabled, String name, String background, Long idSettings) {
        this.id = id;
        this.color = color;
        this.enabled = enabled;
        this.name = name;
        this.background = background;
        this.idSettings = idSettings;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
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
