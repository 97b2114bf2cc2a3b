/*
 * A plain record of a button string and a text string plus a Long id, bound from JSON with unknown
 * keys ignored. It has no DAO session or relations, and onBeforeSave is an empty hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthMyVisitBase {
    protected Long id;
    protected String button;
    protected String text;

    public AuthMyVisitBase() {
    }

    public AuthMyVisitBase(Long id) {
        this.id = id;
    }

    /**
     * Stores both strings as given; a null argument leaves that field null.
     */
    public AuthMyVisitBase(Long id, String button, String text) {
        this.id = id;
        this.button = button;
        this.text = text;
    }

    /**
     * Returns the stored id, which may be null until it is set.
     */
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
