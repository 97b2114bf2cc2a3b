/*
 * Carries a string id and a nullable Boolean activation flag. Jackson binds both through the
 * getters and setters and ignores unknown keys. It holds no DAO session and does no loading or
 * saving of its own.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthSocialCompleteBase {
    protected String id;
    protected Boolean isActivated;

    public AuthSocialCompleteBase() {
    }

    public AuthSocialCompleteBase(String id) {
        this.id = id;
    }

    public AuthSocialCompleteBase(String id, Boolean isActivated) {
        this.id = id;
        this.isActivated = isActivated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Jackson derives the property name isActivated from this getter and its setter, so that is
     * the JSON key. A missing key leaves the value null rather than false.
     */
    public Boolean getIsActivated() {
        return isActivated;
    }

    public void setIsActivated(Boolean isActivated) {
        this.isActivated = isActivated;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
