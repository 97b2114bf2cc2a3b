/*
 * Holds one list entry of five nullable fields, a numeric id and the four strings key, s,
 * elementId and idListItem, with plain accessors and an empty save hook. Unlike the scan settings
 * record it keeps no DAO session, so it has no lazy relations or self-saving methods.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are ignored when reading, so data carrying extra keys still maps onto
 * these fields.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ListElementBase {
    protected Long id;
    protected String key;
    protected String s;
    protected String elementId;
    protected String idListItem;

    public ListElementBase() {
    }

    public ListElementBase(Long id) {
        this.id = id;
    }

    public ListElementBase(Long id, String key, String s, String elementId, String idListItem) {
        this.id = id;
        this.key = key;
        this.s = s;
        this.elementId = elementId;
        this.idListItem = idListItem;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getIdListItem() {
        return idListItem;
    }

    public void setIdListItem(String idListItem) {
        this.idListItem = idListItem;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
