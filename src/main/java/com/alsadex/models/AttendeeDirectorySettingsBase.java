/*
 * A plain settings record, bound from JSON with unknown keys ignored, holding a callback string
 * and a module identifier. It holds no DAO session, so it has no relations or own delete, update
 * and refresh calls; onBeforeSave is an empty hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AttendeeDirectorySettingsBase {
    /**
     * Key that AttendeeDirectoryModuleBase copies into idSettings and loads this object by.
     */
    protected Long id;
    protected String callback;
    /**
     * A String, the same type as the id of AttendeeDirectoryModuleBase.
     */
    protected String idModule;

    public AttendeeDirectorySettingsBase() {
    }

    public AttendeeDirectorySettingsBase(Long id) {
        this.id = id;
    }

    public AttendeeDirectorySettingsBase(Long id, String callback, String idModule) {
        this.id = id;
        this.callback = callback;
        this.idModule = idModule;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
