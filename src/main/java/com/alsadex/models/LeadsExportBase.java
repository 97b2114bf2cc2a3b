/*
 * Abstract, Jackson-mapped bean holding an id, a text prefix, two three-state export flags and a
 * module identifier. Each is reached through a getter and setter pair with no validation, and
 * unknown JSON keys are skipped because of the class annotation.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsExportBase {
    protected Long id;
    protected String prefix;
    /**
     * Boxed Boolean, so it can be null as well as true or false; check for null before unboxing.
     */
    protected Boolean exportComments;
    protected Boolean exportDates;
    protected String idModule;

    public LeadsExportBase() {
    }

    public LeadsExportBase(Long id) {
        this.id = id;
    }

    /**
     * Fills every field except idModule, which stays null until setIdModule is called.
     */
    public LeadsExportBase(Long id, String prefix, Boolean exportComments, Boolean exportDates) {
        this.id = id;
        this.prefix = prefix;
        this.exportComments = exportComments;
        this.exportDates = exportDates;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Boolean getExportComments() {
        return exportComments;
    }

    public void setExportComments(Boolean exportComments) {
        this.exportComments = exportComments;
    }

    public Boolean getExportDates() {
        return exportDates;
    }

    public void setExportDates(Boolean exportDates) {
        this.exportDates = exportDates;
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
