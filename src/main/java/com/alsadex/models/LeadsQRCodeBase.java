/*
 * Holds one QR code configuration record as a plain bean that Jackson fills from JSON, storing its
 * related module and encryption entries only as key values. It keeps no DAO session and resolves
 * no relations itself, so related rows are queried separately, as LeadsQRCode does for its fields,
 * and onBeforeSave is an empty hook for subclasses.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQRCodeBase {
    protected Long id;
    protected String type;
    protected String content;
    protected String encode;
    /**
     * Stored as given; nothing here checks it against the number of LeadsQRCodeFields rows linked
     * to this code.
     */
    protected Integer fieldsCount;
    protected String format;
    /**
     * Boxed Boolean, so a record may leave it null; LeadsQRCode.getQRCodeHasLandingPage passes
     * that null on.
     */
    protected Boolean hasLandingPage;
    protected String prefix;
    protected String separator;
    protected String validity;
    /**
     * Module key as a String, matching the String id of LeadsModuleBase, while the other keys here
     * are Long.
     */
    protected String idModule;
    /**
     * Key of the linked encryption record; LeadsQRCodeEncryptBase links back through
     * idLeadsQRCode, so the two rows reference each other.
     */
    protected Long idQRCodeEncrypt;

    public LeadsQRCodeBase() {
    }

    public LeadsQRCodeBase(Long id) {
        this.id = id;
    }

    /**
     * Every field is set from the arguments; any may be null, since all are boxed types.
     */
    public LeadsQRCodeBase(Long id, String type, String content, String encode, Integer fieldsCount, String format, Boolean hasLandingPage, String prefix, String separator, String validity, String idModule, Long idQRCodeEncrypt) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.encode = encode;
        this.fieldsCount = fieldsCount;
        this.format = format;
        this.hasLandingPage = hasLandingPage;
        this.prefix = prefix;
        this.separator = separator;
        this.validity = validity;
        this.idModule = idModule;
        this.idQRCodeEncrypt = idQRCodeEncrypt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public Integer getFieldsCount() {
        return fieldsCount;
    }

    public void setFieldsCount(Integer fieldsCount) {
        this.fieldsCount = fieldsCount;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Boolean getHasLandingPage() {
        return hasLandingPage;
    }

    public void setHasLandingPage(Boolean hasLandingPage) {
        this.hasLandingPage = hasLandingPage;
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

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdQRCodeEncrypt() {
        return idQRCodeEncrypt;
    }

    public void setIdQRCodeEncrypt(Long idQRCodeEncrypt) {
        this.idQRCodeEncrypt = idQRCodeEncrypt;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
