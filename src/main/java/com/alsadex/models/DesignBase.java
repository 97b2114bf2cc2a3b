/*
 * Stores a design configuration as sixteen nullable properties, thirteen of them Strings, which
 * Jackson binds through getter/setter pairs. An instance is built empty and filled by setters,
 * from an id alone, or through the full positional constructor. No accessor validates anything, so
 * any string or null passes through unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tolerates extra keys in incoming JSON instead of throwing, so payloads with additional fields
 * still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class DesignBase {
    /**
     * Boxed Long, null until assigned; the id-only constructor sets just this field and leaves the
     * other fifteen null.
     */
    protected Long id;
    protected String cbgColor;
    protected String cbgImage;
    protected String cevenColor;
    protected String chColor;
    protected String coddColor;
    protected String cselColor;
    protected String ctxtColor;
    protected String defaultFont;
    protected String hbgColor;
    protected String headerFont;
    protected String htxtColor;
    protected String menuFont;
    protected String sectionFont;
    /**
     * Boxed Long, so a missing value is null; the underscore in getMod_id carries into the JSON
     * key mod_id.
     */
    protected Long mod_id;
    /**
     * An Integer, unlike the String fields around it; no range or allowed set is enforced here.
     */
    protected Integer type;

    public DesignBase() {
    }

    public DesignBase(Long id) {
        this.id = id;
    }

    /**
     * Order matters: thirteen consecutive String parameters between the Long id and the Long
     * mod_id can be swapped without a compile error. This constructor assigns every field, so
     * nulls remain only where the caller passes them.
     */
    public DesignBase(Long id, String cbgColor, String cbgImage, String cevenColor, String chColor, String coddColor, String cselColor, String ctxtColor, String defaultFont, String hbgColor, String headerFont, String htxtColor, String menuFont, String sectionFont, Long mod_id, Integer type) {
        this.id = id;
        this.cbgColor = cbgColor;
        this.cbgImage = cbgImage;
        this.cevenColor = cevenColor;
        this.chColor = chColor;
        this.coddColor = coddColor;
        this.cselColor = cselColor;
        this.ctxtColor = ctxtColor;
        this.defaultFont = defaultFont;
        this.hbgColor = hbgColor;
        this.headerFont = headerFont;
        this.htxtColor = htxtColor;
        this.menuFont = menuFont;
        this.sectionFont = sectionFont;
        this.mod_id = mod_id;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCbgColor() {
        return cbgColor;
    }

    public void setCbgColor(String cbgColor) {
        this.cbgColor = cbgColor;
    }

    /**
     * Holds the image as a String, unlike DesignListCatBase, which keeps its image as a byte
     * array.
     */
    public String getCbgImage() {
        return cbgImage;
    }

    public void setCbgImage(String cbgImage) {
        this.cbgImage = cbgImage;
    }

    public String getCevenColor() {
        return cevenColor;
    }

    public void setCevenColor(String cevenColor) {
        this.cevenColor = cevenColor;
    }

    public String getChColor() {
        return chColor;
    }

    public void setChColor(String chColor) {
        this.chColor = chColor;
    }

    public String getCoddColor() {
        return coddColor;
    }

    public void setCoddColor(String coddColor) {
        this.coddColor = coddColor;
    }

    public String getCselColor() {
        return cselColor;
    }

    public void setCselColor(String cselColor) {
        this.cselColor = cselColor;
    }

    public String getCtxtColor() {
        return ctxtColor;
    }

    public void setCtxtColor(String ctxtColor) {
        this.ctxtColor = ctxtColor;
    }

    public String getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(String defaultFont) {
        this.defaultFont = defaultFont;
    }

    public String getHbgColor() {
        return hbgColor;
    }

    public void setHbgColor(String hbgColor) {
        this.hbgColor = hbgColor;
    }

    public String getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(String headerFont) {
        this.headerFont = headerFont;
    }

    public String getHtxtColor() {
        return htxtColor;
    }

    public void setHtxtColor(String htxtColor) {
        this.htxtColor = htxtColor;
    }

    public String getMenuFont() {
        return menuFont;
    }

    public void setMenuFont(String menuFont) {
        this.menuFont = menuFont;
    }

    public String getSectionFont() {
        return sectionFont;
    }

    public void setSectionFont(String sectionFont) {
        this.sectionFont = sectionFont;
    }

    public Long getMod_id() {
        return mod_id;
    }

    public void setMod_id(Long mod_id) {
        this.mod_id = mod_id;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Accepts any Integer, including null and negatives; nothing ties it to a set of known values.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
