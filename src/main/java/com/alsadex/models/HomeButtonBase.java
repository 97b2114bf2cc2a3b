/*
 * Abstract button record tied to an event by evt_id: a colour filter as both an Integer and a
 * String, display mode, icon, target module and module id, subtitle, title, and extras held as raw
 * JSON text. All values are nullable and stored as given; nothing converts colorFilter to
 * colorFilterString or back, so the two can disagree. Jackson reads skip unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class HomeButtonBase {
    protected Long id;
    protected Integer colorFilter;
    protected String colorFilterString;
    protected String display;
    protected String icon;
    protected String module;
    protected String moduleId;
    protected String subtitle;
    protected String title;
    protected Long evt_id;
    /**
     * Raw JSON text of the extras; HomeButton fills it from a JSON object and parses it back into
     * a Bundle, so text written through setExtrasJson must be a JSON object for those extras to
     * appear.
     */
    protected String extrasJson;

    public HomeButtonBase() {
    }

    /**
     * Only the id is set; extrasJson stays null, which HomeButton.getExtras reports as no extras.
     */
    public HomeButtonBase(Long id) {
        this.id = id;
    }

    /**
     * Stores all eleven values in declaration order with no checks; extrasJson is taken as already
     * serialized text and not parsed here.
     */
    public HomeButtonBase(Long id, Integer colorFilter, String colorFilterString, String display, String icon, String module, String moduleId, String subtitle, String title, Long evt_id, String extrasJson) {
        this.id = id;
        this.colorFilter = colorFilter;
        this.colorFilterString = colorFilterString;
        this.display = display;
        this.icon = icon;
        this.module = module;
        this.moduleId = moduleId;
        this.subtitle = subtitle;
        this.title = title;
        this.evt_id = evt_id;
        this.extrasJson = extrasJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Nullable Integer; unboxing a null into an int throws NullPointerException.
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

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getExtrasJson() {
        return extrasJson;
    }

    public void setExtrasJson(String extrasJson) {
        this.extrasJson = extrasJson;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
