/*
 * Abstract holder for a String id, a nullable Boolean addCode flag and a name, set through
 * constructors or setters with no checks; Jackson reads skip unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class EventsLauncherModuleBase {
    protected String id;
    protected Boolean addCode;
    protected String name;

    public EventsLauncherModuleBase() {
    }

    /**
     * Only the id is set; addCode and name stay null.
     */
    public EventsLauncherModuleBase(String id) {
        this.id = id;
    }

    public EventsLauncherModuleBase(String id, Boolean addCode, String name) {
        this.id = id;
        this.addCode = addCode;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * May return null when the flag was never set, so callers unboxing it must test for null
     * first.
     */
    public Boolean getAddCode() {
        return addCode;
    }

    public void setAddCode(Boolean addCode) {
        this.addCode = addCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
