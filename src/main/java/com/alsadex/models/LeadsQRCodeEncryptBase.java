/*
 * Holds one QR code encryption entry as a Jackson-mapped bean: a name plus two keys, one to its QR
 * code and one to its argument record, both stored as plain values with no lazy loading.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQRCodeEncryptBase {
    protected Long id;
    protected String name;
    /**
     * Key of the owning LeadsQRCodeBase row, which holds this entry's id in idQRCodeEncrypt.
     */
    protected Long idLeadsQRCode;
    /**
     * Key of the LeadsQRCodeEncryptArgumentsBase row holding the password and shift.
     */
    protected Long idQRCodeEncryptArguments;

    public LeadsQRCodeEncryptBase() {
    }

    public LeadsQRCodeEncryptBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeEncryptBase(Long id, String name, Long idLeadsQRCode, Long idQRCodeEncryptArguments) {
        this.id = id;
        this.name = name;
        this.idLeadsQRCode = idLeadsQRCode;
        this.idQRCodeEncryptArguments = idQRCodeEncryptArguments;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
    }

    public Long getIdQRCodeEncryptArguments() {
        return idQRCodeEncryptArguments;
    }

    public void setIdQRCodeEncryptArguments(Long idQRCodeEncryptArguments) {
        this.idQRCodeEncryptArguments = idQRCodeEncryptArguments;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
