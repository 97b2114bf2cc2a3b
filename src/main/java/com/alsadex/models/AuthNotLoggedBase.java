/*
 * A plain record of four strings plus a Long id, bound from JSON with unknown keys ignored. It has
 * no DAO session or relations, and each accessor only stores or returns its field without checks.
 * onBeforeSave is an empty hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthNotLoggedBase {
    protected Long id;
    protected String button;
    protected String description;
    /**
     * A String, not a Boolean, so any text or null can be stored here as is.
     */
    protected String locked;
    protected String title;

    public AuthNotLoggedBase() {
    }

    public AuthNotLoggedBase(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field order: button, description, locked, title; all four are Strings, so
     * a swapped pair still compiles.
     */
    public AuthNotLoggedBase(Long id, String button, String description, String locked, String title) {
        this.id = id;
        this.button = button;
        this.description = description;
        this.locked = locked;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
