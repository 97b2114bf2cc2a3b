/*
 * Holds one field definition of a QR code as a Jackson-mapped bean: visibility and edit flags, a
 * label and type, separate display and export orders, and the key of the owning QR code.
 * LeadsQRCode.getLeadsQRCodeFieldsList selects rows by idLeadsQRCode and sortByOrderDisplay orders
 * them by orderDisplay, while orderExport is a separate ordering that this sort does not use.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQRCodeFieldsBase {
    protected Long id;
    protected Boolean isDisplayed;
    protected Boolean isEditable;
    /**
     * Boxed Boolean, so callers testing it must allow null as well as true and false.
     */
    protected Boolean isInQrcode;
    protected String label;
    /**
     * Sort key for sortByOrderDisplay; a null value sorts after every set value, as if it were
     * Integer.MAX_VALUE.
     */
    protected Integer orderDisplay;
    protected String type;
    /**
     * Stored as given, with no check against orderDisplay or orderExport.
     */
    protected Integer index;
    protected Boolean isExported;
    protected String list_id;
    /**
     * Independent of orderDisplay, so a field can sit at different positions on screen and in an
     * export.
     */
    protected Integer orderExport;
    /**
     * Foreign key matched by the LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode condition when
     * LeadsQRCode loads its fields.
     */
    protected Long idLeadsQRCode;

    public LeadsQRCodeFieldsBase() {
    }

    public LeadsQRCodeFieldsBase(Long id) {
        this.id = id;
    }

    /**
     * All twelve values are copied as passed; boxed types let any of them be null.
     */
    public LeadsQRCodeFieldsBase(Long id, Boolean isDisplayed, Boolean isEditable, Boolean isInQrcode, String label, Integer orderDisplay, String type, Integer index, Boolean isExported, String list_id, Integer orderExport, Long idLeadsQRCode) {
        this.id = id;
        this.isDisplayed = isDisplayed;
        this.isEditable = isEditable;
        this.isInQrcode = isInQrcode;
        this.label = label;
        this.orderDisplay = orderDisplay;
        this.type = type;
        this.index = index;
        this.isExported = isExported;
        this.list_id = list_id;
        this.orderExport = orderExport;
        this.idLeadsQRCode = idLeadsQRCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Boolean getIsInQrcode() {
        return isInQrcode;
    }

    public void setIsInQrcode(Boolean isInQrcode) {
        this.isInQrcode = isInQrcode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getOrderDisplay() {
        return orderDisplay;
    }

    public void setOrderDisplay(Integer orderDisplay) {
        this.orderDisplay = orderDisplay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getIsExported() {
        return isExported;
    }

    public void setIsExported(Boolean isExported) {
        this.isExported = isExported;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public Integer getOrderExport() {
        return orderExport;
    }

    public void setOrderExport(Integer orderExport) {
        this.orderExport = orderExport;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
