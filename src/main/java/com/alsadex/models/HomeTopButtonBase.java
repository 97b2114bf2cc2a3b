/*
 * Abstract button record like HomeButtonBase but without display, icon, subtitle or extras: an id,
 * an Integer and a String colour filter, target module and module id, a title and the owning
 * evt_id. Values are stored as given by constructors or setters; Jackson reads skip unknown JSON
 * properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class HomeTopButtonBase {
    protected Long id;
    protected Integer colorFilter;
    protected String colorFilterString;
    protected String module;
    protected String moduleId;
    protected String title;
    protected Long evt_id;

    public HomeTopButtonBase() {
    }

    public HomeTopButtonBase(Long id) {
        this.id = id;
    }

    /**
     * Fills all seven fields in declaration order; no argument is checked or converted.
     */
    public HomeTopButtonBase(Long id, Integer colorFilter, String colorFilterString, String module, String moduleId, String title, Long evt_id) {
        this.id = id;
        this.colorFilter = colorFilter;
        this.colorFilterString = colorFilterString;
        this.module = module;
        this.moduleId = moduleId;
        this.title = title;
        this.evt_id = evt_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Nullable; nothing keeps it consistent with colorFilterString, and unboxing null to int
     * throws NullPointerException.
     */
    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    public void setColorFilterString(String colorFilterString) {
        this.colorFilterString = colorFilterString;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A Long wrapper: == on two of them compares references, so equal ids outside the small cached
     * range compare unequal with ==.
     */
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
