/*
 * Holds one export-format record for leads as a plain bean: an id, a leads key, a prefix, a
 * separator and the key of a leads export, each with its own accessor pair, plus an empty
 * onBeforeSave hook that subclasses may override.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, so payloads with
 * extra keys still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsExportFormatBase {
    protected Long id;
    protected Long idleads;
    protected String prefix;
    protected String separator;
    protected Long idLeadsExport;

    public LeadsExportFormatBase() {
    }

    public LeadsExportFormatBase(Long id) {
        this.id = id;
    }

    /**
     * idLeadsExport is not among these parameters and stays null until setIdLeadsExport is called.
     */
    public LeadsExportFormatBase(Long id, Long idleads, String prefix, String separator) {
        this.id = id;
        this.idleads = idleads;
        this.prefix = prefix;
        this.separator = separator;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdleads() {
        return idleads;
    }

    public void setIdleads(Long idleads) {
        this.idleads = idleads;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public Long getIdLeadsExport() {
        return idLeadsExport;
    }

    public void setIdLeadsExport(Long idLeadsExport) {
        this.idLeadsExport = idLeadsExport;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
