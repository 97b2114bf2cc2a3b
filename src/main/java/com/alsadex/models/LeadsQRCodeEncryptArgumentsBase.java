/*
 * Holds the parameters of one QR code encryption entry, a password string and an integer shift, as
 * a bean Jackson maps from JSON, linked back to its encryption record by key.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unmatched JSON keys are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQRCodeEncryptArgumentsBase {
    protected Long id;
    protected String password;
    /**
     * Boxed Integer, so an absent value stays null and unboxing it as an int would throw
     * NullPointerException.
     */
    protected Integer shift;
    /**
     * Key of the owning LeadsQRCodeEncrypt row, whose idQRCodeEncryptArguments points the other
     * way.
     */
    protected Long idLeadsQRCodeEncrypt;

    public LeadsQRCodeEncryptArgumentsBase() {
    }

    public LeadsQRCodeEncryptArgumentsBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeEncryptArgumentsBase(Long id, String password, Integer shift, Long idLeadsQRCodeEncrypt) {
        this.id = id;
        this.password = password;
        this.shift = shift;
        this.idLeadsQRCodeEncrypt = idLeadsQRCodeEncrypt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getShift() {
        return shift;
    }

    public void setShift(Integer shift) {
        this.shift = shift;
    }

    public Long getIdLeadsQRCodeEncrypt() {
        return idLeadsQRCodeEncrypt;
    }

    public void setIdLeadsQRCodeEncrypt(Long idLeadsQRCodeEncrypt) {
        this.idLeadsQRCodeEncrypt = idLeadsQRCodeEncrypt;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
