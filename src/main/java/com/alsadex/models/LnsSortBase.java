/*
 * Plain data holder for a sort option that points by string ids to a module and a field
 * description, mapped from JSON with unknown properties ignored. Unlike the other base entities it
 * keeps no DaoSession or DAO reference. It therefore offers no delete, update or refresh methods
 * and no lazily resolved relations; onBeforeSave is its only hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSortBase {
    protected String id;
    protected String idModule;
    /**
     * Holds the field description's id as a plain string; no object for it is cached or loaded
     * here.
     */
    protected String fieldDescriptionId;
    protected String name;
    protected String type;
    /**
     * defaultSort and orderAsc are boxed, so either may be null and must be checked before
     * unboxing.
     */
    protected Boolean defaultSort;
    protected Boolean orderAsc;

    public LnsSortBase() {
    }

    public LnsSortBase(String id) {
        this.id = id;
    }

    public LnsSortBase(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        this.id = id;
        this.idModule = idModule;
        this.fieldDescriptionId = fieldDescriptionId;
        this.name = name;
        this.type = type;
        this.defaultSort = defaultSort;
        this.orderAsc = orderAsc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }

    public void setFieldDescriptionId(String fieldDescriptionId) {
        this.fieldDescriptionId = fieldDescriptionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(Boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
