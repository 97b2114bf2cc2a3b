/*
 * Holds a category's display styling as nullable properties: a name, an image as raw bytes, a
 * position, many String style values and an array of Integers, exposed as getter/setter pairs for
 * Jackson. There are two useful construction paths: the no-argument one followed by setters, and a
 * sixteen-argument one that fills only the first sixteen fields. Both arrays are stored and
 * returned by reference, so every holder of the same instance shares them and can change them in
 * place.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in JSON input are dropped silently, so a misspelt key is lost instead of being
 * reported.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class DesignListCatBase {
    protected Long id;
    protected String name;
    /**
     * Raw bytes; Jackson writes a byte array as a Base64 string and reads it back from such a
     * string.
     */
    protected byte[] image;
    protected String subtitle;
    protected String textColor;
    protected String bgColor;
    protected String iconUrl;
    protected String iconUrlSelected;
    protected String hoverColor;
    /**
     * Boxed Integer, so an unset position stays null; nothing here checks its range or rejects
     * duplicates.
     */
    protected Integer position;
    protected String alignment;
    protected String textSize;
    /**
     * The property name follows the getter, so JSON uses the key tryptich exactly as spelled here.
     */
    protected String tryptich;
    protected String imgOverlayColor;
    protected String card;
    /**
     * Arbitrary text stored verbatim; no parsing or escaping happens in this class.
     */
    protected String css;
    protected String bgEvenCol;
    protected String bgOddCol;
    protected String ctBgEvCol;
    protected String ctBgOddCol;
    protected String ctTxtEvCol;
    protected String ctTxtOdCol;
    protected String favBgCol;
    protected String favICol;
    /**
     * An Integer among the String fields; boxed, so it is null when absent.
     */
    protected Integer mlTitle;
    protected String tlEvenCol;
    protected String tlOddCol;
    /**
     * Array of boxed Integers: the array and any element may each be null, and unboxing a null
     * element throws NullPointerException.
     */
    protected Integer[] tpls;
    protected String txtEvenCol;
    protected String txtOddCol;
    /**
     * A String id, unlike the Long id of this object itself.
     */
    protected String idModule;

    /**
     * Subclass no-argument constructors chain here, leaving every field null, which lets Jackson
     * create an instance and fill it through setters.
     */
    public DesignListCatBase() {
    }

    public DesignListCatBase(Long id) {
        this.id = id;
    }

    /**
     * Sets only the first sixteen fields, id through css; the fifteen from bgEvenCol to idModule
     * stay null until their setters run. The byte array is kept by reference, not copied.
     */
    public DesignListCatBase(Long id, String name, byte[] image, String subtitle, String textColor, String bgColor, String iconUrl, String iconUrlSelected, String hoverColor, Integer position, String alignment, String textSize, String tryptich, String imgOverlayColor, String card, String css) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.subtitle = subtitle;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.iconUrl = iconUrl;
        this.iconUrlSelected = iconUrlSelected;
        this.hoverColor = hoverColor;
        this.position = position;
        this.alignment = alignment;
        this.textSize = textSize;
        this.tryptich = tryptich;
        this.imgOverlayColor = imgOverlayColor;
        this.card = card;
        this.css = css;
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

    /**
     * Returns the internal array itself, so writing into it changes this object's image.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the caller's array, so later edits by the caller show up here; null is accepted.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlSelected() {
        return iconUrlSelected;
    }

    public void setIconUrlSelected(String iconUrlSelected) {
        this.iconUrlSelected = iconUrlSelected;
    }

    public String getHoverColor() {
        return hoverColor;
    }

    public void setHoverColor(String hoverColor) {
        this.hoverColor = hoverColor;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTryptich() {
        return tryptich;
    }

    public void setTryptich(String tryptich) {
        this.tryptich = tryptich;
    }

    public String getImgOverlayColor() {
        return imgOverlayColor;
    }

    public void setImgOverlayColor(String imgOverlayColor) {
        this.imgOverlayColor = imgOverlayColor;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getBgEvenCol() {
        return bgEvenCol;
    }

    public void setBgEvenCol(String bgEvenCol) {
        this.bgEvenCol = bgEvenCol;
    }

    public String getBgOddCol() {
        return bgOddCol;
    }

    public void setBgOddCol(String bgOddCol) {
        this.bgOddCol = bgOddCol;
    }

    public String getCtBgEvCol() {
        return ctBgEvCol;
    }

    public void setCtBgEvCol(String ctBgEvCol) {
        this.ctBgEvCol = ctBgEvCol;
    }

    public String getCtBgOddCol() {
        return ctBgOddCol;
    }

    public void setCtBgOddCol(String ctBgOddCol) {
        this.ctBgOddCol = ctBgOddCol;
    }

    public String getCtTxtEvCol() {
        return ctTxtEvCol;
    }

    public void setCtTxtEvCol(String ctTxtEvCol) {
        this.ctTxtEvCol = ctTxtEvCol;
    }

    public String getCtTxtOdCol() {
        return ctTxtOdCol;
    }

    public void setCtTxtOdCol(String ctTxtOdCol) {
        this.ctTxtOdCol = ctTxtOdCol;
    }

    public String getFavBgCol() {
        return favBgCol;
    }

    public void setFavBgCol(String favBgCol) {
        this.favBgCol = favBgCol;
    }

    public String getFavICol() {
        return favICol;
    }

    public void setFavICol(String favICol) {
        this.favICol = favICol;
    }

    public Integer getMlTitle() {
        return mlTitle;
    }

    public void setMlTitle(Integer mlTitle) {
        this.mlTitle = mlTitle;
    }

    public String getTlEvenCol() {
        return tlEvenCol;
    }

    public void setTlEvenCol(String tlEvenCol) {
        this.tlEvenCol = tlEvenCol;
    }

    public String getTlOddCol() {
        return tlOddCol;
    }

    public void setTlOddCol(String tlOddCol) {
        this.tlOddCol = tlOddCol;
    }

    /**
     * Hands out the live array, so callers can replace its elements in place.
     */
    public Integer[] getTpls() {
        return tpls;
    }

    /**
     * Stores the reference without copying; an empty array and null are both accepted and stay
     * distinct.
     */
    public void setTpls(Integer[] tpls) {
        this.tpls = tpls;
    }

    public String getTxtEvenCol() {
        return txtEvenCol;
    }

    public void setTxtEvenCol(String txtEvenCol) {
        this.txtEvenCol = txtEvenCol;
    }

    public String getTxtOddCol() {
        return txtOddCol;
    }

    public void setTxtOddCol(String txtOddCol) {
        this.txtOddCol = txtOddCol;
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
