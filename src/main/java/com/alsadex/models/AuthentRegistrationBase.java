/*
 * Holds a numeric id and five strings for a CGU label, text and URL, a CNIL declaration and a
 * submit label. Each field is nullable and has a plain getter and setter that Jackson uses to map
 * JSON, with unknown keys ignored. No DAO session is kept here, so the object does no persistence
 * work itself.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthentRegistrationBase {
    protected Long id;
    protected String cguLabel;
    protected String cguText;
    protected String cguUrl;
    protected String cnilDeclaration;
    protected String submitLabel;

    public AuthentRegistrationBase() {
    }

    /**
     * Only the id is set; every text field stays null until its setter runs or JSON fills it.
     */
    public AuthentRegistrationBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are stored in the order given with no validation, so null or empty strings are
     * kept as they are.
     */
    public AuthentRegistrationBase(Long id, String cguLabel, String cguText, String cguUrl, String cnilDeclaration, String submitLabel) {
        this.id = id;
        this.cguLabel = cguLabel;
        this.cguText = cguText;
        this.cguUrl = cguUrl;
        this.cnilDeclaration = cnilDeclaration;
        this.submitLabel = submitLabel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCguLabel() {
        return cguLabel;
    }

    public void setCguLabel(String cguLabel) {
        this.cguLabel = cguLabel;
    }

    public String getCguText() {
        return cguText;
    }

    public void setCguText(String cguText) {
        this.cguText = cguText;
    }

    public String getCguUrl() {
        return cguUrl;
    }

    public void setCguUrl(String cguUrl) {
        this.cguUrl = cguUrl;
    }

    public String getCnilDeclaration() {
        return cnilDeclaration;
    }

    public void setCnilDeclaration(String cnilDeclaration) {
        this.cnilDeclaration = cnilDeclaration;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
