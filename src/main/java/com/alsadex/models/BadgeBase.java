/*
 * Holds one badge definition: a numeric id, six string fields (codetype, input, method, params,
 * type, url) and a numeric evt_id. Jackson reads and writes every field through its getter and
 * setter and skips unknown keys. There is no DAO session or relation cache, so evt_id is only a
 * stored number and nothing here resolves it to another object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BadgeBase {
    protected Long id;
    protected String codetype;
    protected String input;
    protected String method;
    protected String params;
    protected String type;
    protected String url;
    /**
     * Because the accessors are named getEvt_id and setEvt_id, Jackson uses evt_id as the JSON
     * key.
     */
    protected Long evt_id;

    public BadgeBase() {
    }

    public BadgeBase(Long id) {
        this.id = id;
    }

    /**
     * All eight values are copied in argument order without checks. The one-argument constructor
     * leaves the other seven null.
     */
    public BadgeBase(Long id, String codetype, String input, String method, String params, String type, String url, Long evt_id) {
        this.id = id;
        this.codetype = codetype;
        this.input = input;
        this.method = method;
        this.params = params;
        this.type = type;
        this.url = url;
        this.evt_id = evt_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
