package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds only an id. Unknown JSON properties are dropped, so the rest of a payload is ignored on
 * read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class CreditsBase {
    protected Long id;

    public CreditsBase() {
    }

    public CreditsBase(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
