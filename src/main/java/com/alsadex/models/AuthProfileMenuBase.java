/*
 * Holds one menu entry as a numeric id plus text and type strings. Jackson binds each field
 * through its plain getter and setter. No DAO session is held, so the object never loads or saves
 * itself, and the only behavior is the empty onBeforeSave hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthProfileMenuBase {
    protected Long id;
    protected String text;
    protected String type;

    public AuthProfileMenuBase() {
    }

    public AuthProfileMenuBase(Long id) {
        this.id = id;
    }

    /**
     * Values are stored as given with no checks, so null or empty strings are kept.
     */
    public AuthProfileMenuBase(Long id, String text, String type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
