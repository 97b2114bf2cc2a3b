/*
 * A plain connector record of two strings plus a Long id, bound from JSON with unknown keys
 * ignored; it has no DAO session or relations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthLoginConnectorsBase {
    protected Long id;
    protected String tp;
    /**
     * Held as a String, so compareTo orders it as text, for example "10" before "9"; convert it to
     * a number for numeric order.
     */
    protected String prio;

    public AuthLoginConnectorsBase() {
    }

    public AuthLoginConnectorsBase(Long id) {
        this.id = id;
    }

    /**
     * Both values are stored as given, with no parsing or checks.
     */
    public AuthLoginConnectorsBase(Long id, String tp, String prio) {
        this.id = id;
        this.tp = tp;
        this.prio = prio;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getPrio() {
        return prio;
    }

    public void setPrio(String prio) {
        this.prio = prio;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
