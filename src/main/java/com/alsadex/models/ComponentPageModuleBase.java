/*
 * Holds a page module's descriptive data as nullable properties that Jackson binds through
 * getter/setter pairs, ignoring unknown keys. The class is abstract and adds no behaviour beyond
 * storage.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ComponentPageModuleBase {
    protected String id;
    protected String name;
    protected String iconUrl;
    /**
     * Boxed Boolean: null, true and false are distinct states, and auto-unboxing null in a
     * condition throws NullPointerException.
     */
    protected Boolean needPrivate_user;
    protected Boolean isEnabled;
    protected String type;

    public ComponentPageModuleBase() {
    }

    public ComponentPageModuleBase(String id) {
        this.id = id;
    }

    /**
     * Leaves isEnabled and type null; they can only be filled afterwards through their setters.
     */
    public ComponentPageModuleBase(String id, String name, String iconUrl, Boolean needPrivate_user) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.needPrivate_user = needPrivate_user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getNeedPrivate_user() {
        return needPrivate_user;
    }

    public void setNeedPrivate_user(Boolean needPrivate_user) {
        this.needPrivate_user = needPrivate_user;
    }

    /**
     * Jackson derives the key isEnabled from this getter name, not enabled.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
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
