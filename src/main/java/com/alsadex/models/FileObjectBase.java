/*
 * Abstract holder for a file reference: a Long id, label, thumb, type and url strings, and a Long
 * fieldId. Values are stored as given by constructors or setters, with no checks or derivation,
 * and Jackson reads skip unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class FileObjectBase {
    protected Long id;
    protected String label;
    protected String thumb;
    protected String type;
    protected String url;
    protected Long fieldId;

    public FileObjectBase() {
    }

    /**
     * Only the id is set; label, thumb, type, url and fieldId stay null.
     */
    public FileObjectBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments go to fields in declaration order; label, thumb, type and url are four adjacent
     * Strings, so swapped arguments compile and are stored unnoticed.
     */
    public FileObjectBase(Long id, String label, String thumb, String type, String url, Long fieldId) {
        this.id = id;
        this.label = label;
        this.thumb = thumb;
        this.type = type;
        this.url = url;
        this.fieldId = fieldId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
