/*
 * A plain record of five boxed Boolean flags plus a Long id, bound from JSON with unknown keys
 * ignored. It has no DAO session or relations, and each accessor only stores or returns its field.
 * onBeforeSave is an empty hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthGeneralBase {
    protected Long id;
    /**
     * Boxed Booleans give each flag three states; using a null one directly in an if, for example
     * when a JSON payload omits signup, throws NullPointerException, while
     * Boolean.TRUE.equals(flag) reads null as false.
     */
    protected Boolean activated;
    protected Boolean connected;
    protected Boolean guest;
    protected Boolean myVisitAuth;
    protected Boolean signup;

    public AuthGeneralBase() {
    }

    public AuthGeneralBase(Long id) {
        this.id = id;
    }

    /**
     * Every flag is passed in as given, so a null argument leaves that flag unset rather than
     * false.
     */
    public AuthGeneralBase(Long id, Boolean activated, Boolean connected, Boolean guest, Boolean myVisitAuth, Boolean signup) {
        this.id = id;
        this.activated = activated;
        this.connected = connected;
        this.guest = guest;
        this.myVisitAuth = myVisitAuth;
        this.signup = signup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public Boolean getMyVisitAuth() {
        return myVisitAuth;
    }

    public void setMyVisitAuth(Boolean myVisitAuth) {
        this.myVisitAuth = myVisitAuth;
    }

    public Boolean getSignup() {
        return signup;
    }

    public void setSignup(Boolean signup) {
        this.signup = signup;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
