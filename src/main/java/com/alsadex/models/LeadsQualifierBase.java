/*
 * Holds a module's qualifier configuration as a Jackson-mapped bean with three boxed capability
 * flags and the module key; LeadsQualifierQualifiersBase rows point to it through
 * idLeadsQualifier.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys with no matching field are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQualifierBase {
    protected Long id;
    protected Boolean hasCreate;
    protected Boolean hasCustom;
    protected Boolean hasDefault;
    /**
     * String key, matching the String id of LeadsModuleBase rather than the Long id of this
     * record.
     */
    protected String idModule;

    public LeadsQualifierBase() {
    }

    public LeadsQualifierBase(Long id) {
        this.id = id;
    }

    /**
     * Each flag may be null, so reading one as a primitive boolean would throw
     * NullPointerException when it is unset.
     */
    public LeadsQualifierBase(Long id, Boolean hasCreate, Boolean hasCustom, Boolean hasDefault, String idModule) {
        this.id = id;
        this.hasCreate = hasCreate;
        this.hasCustom = hasCustom;
        this.hasDefault = hasDefault;
        this.idModule = idModule;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getHasCreate() {
        return hasCreate;
    }

    public void setHasCreate(Boolean hasCreate) {
        this.hasCreate = hasCreate;
    }

    public Boolean getHasCustom() {
        return hasCustom;
    }

    public void setHasCustom(Boolean hasCustom) {
        this.hasCustom = hasCustom;
    }

    public Boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(Boolean hasDefault) {
        this.hasDefault = hasDefault;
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
