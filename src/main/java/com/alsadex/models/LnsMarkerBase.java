/*
 * Plain value holder for a marker row with an id, code, url and module id. Unlike the other models
 * it holds no session or DAO, so it offers no delete, update or refresh.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored, so payloads with extra properties still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsMarkerBase {
    protected Long id;
    protected String code;
    protected String url;
    /**
     * Kept as a plain column; nothing in this type resolves it to a module object.
     */
    protected String idModule;

    public LnsMarkerBase() {
    }

    public LnsMarkerBase(Long id) {
        this.id = id;
    }

    public LnsMarkerBase(Long id, String code, String url, String idModule) {
        this.id = id;
        this.code = code;
        this.url = url;
        this.idModule = idModule;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
