/*
 * Holds one value of a qualifier list as a Jackson-mapped bean, keyed by a String _id and linked
 * to its LeadsQualifierBase through idLeadsQualifier. It stores the value text, custom and
 * editable flags, an account key and a lastUpdate number, with no logic beyond accessors and the
 * empty onBeforeSave hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are ignored instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQualifierQualifiersBase {
    /**
     * Unlike the Long ids of the other leads records, this key is a String, so any lookup must
     * pass it as text.
     */
    protected String _id;
    protected String account_id;
    protected Boolean isCustom;
    protected Boolean isEditable;
    /**
     * Boxed Long, so an unset value is null; nothing here gives it a unit or checks it.
     */
    protected Long lastUpdate;
    protected String unik;
    protected String value;
    /**
     * Foreign key to LeadsQualifierBase.id, which is a Long.
     */
    protected Long idLeadsQualifier;

    public LeadsQualifierQualifiersBase() {
    }

    public LeadsQualifierQualifiersBase(String _id) {
        this._id = _id;
    }

    public LeadsQualifierQualifiersBase(String _id, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate, String unik, String value, Long idLeadsQualifier) {
        this._id = _id;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
        this.unik = unik;
        this.value = value;
        this.idLeadsQualifier = idLeadsQualifier;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getIdLeadsQualifier() {
        return idLeadsQualifier;
    }

    public void setIdLeadsQualifier(Long idLeadsQualifier) {
        this.idLeadsQualifier = idLeadsQualifier;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
