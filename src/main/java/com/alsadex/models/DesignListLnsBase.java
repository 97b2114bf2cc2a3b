/*
 * Holds list styling as thirty-four nullable properties: twenty-eight Strings whose names end in
 * Col, four Integers, a Long id and a String idModule. All are exposed as getter/setter pairs that
 * Jackson binds, with unknown keys ignored. An instance is either created empty and filled by
 * setters or filled completely by the positional constructor. No accessor validates, trims or
 * defaults its value, so each getter returns whatever was last set, null included.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are ignored, so a payload may carry fields beyond these thirty-four without
 * failing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class DesignListLnsBase {
    /**
     * Boxed Long, null in an empty instance; the id-only constructor sets just this field.
     */
    protected Long id;
    protected String bgEvenCol;
    protected String bgHighCol;
    protected String bgOddCol;
    protected String borderCol;
    protected String chevCol;
    protected String favBgCol;
    protected String favICol;
    /**
     * Jackson takes the property name from the getter getLGpBgCol, not from this protected field,
     * so the JSON key is derived from LGpBgCol and can differ from the field's own spelling.
     */
    protected String lGpBgCol;
    protected String lGpTxtCol;
    protected String ltBgEvCol;
    protected String ltBgHighCol;
    protected String ltBgOddCol;
    protected String ltTxtEvCol;
    protected String ltTxtHighCol;
    protected String ltTxtOddCol;
    /**
     * First of three consecutive Integer fields among the Strings; each is boxed, so it stays null
     * unless set, and no range is checked.
     */
    protected Integer mlSubTitle;
    protected Integer mlSubTitle2;
    /**
     * mlTitle follows mlSubTitle2 in both field and constructor order, so the three Integers must
     * be passed in that sequence.
     */
    protected Integer mlTitle;
    protected String tlEvenCol;
    protected String tlFooterCol;
    protected String tlHeaderCol;
    protected String tlHighCol;
    protected String tlOddCol;
    protected String txtEvenCol;
    protected String txtHighCol;
    protected String txtOddCol;
    protected String bgBmCol;
    protected String gpBgCol;
    protected String gpItBgCol;
    protected String gpItTxtCol;
    protected String phImCol;
    /**
     * A single Integer, in contrast to the Integer array kept by DesignListCatBase.
     */
    protected Integer tpl;
    /**
     * A String id, held alongside this object's own Long id.
     */
    protected String idModule;

    /**
     * Leaves all thirty-four fields null; subclass no-argument constructors chain here, giving
     * Jackson an empty instance to fill through setters.
     */
    public DesignListLnsBase() {
    }

    public DesignListLnsBase(Long id) {
        this.id = id;
    }

    /**
     * Positional and long: the String arguments sit in runs that the compiler cannot tell apart,
     * so a shifted argument silently stores its value in a neighbouring field. Only a swap between
     * a String and one of the four Integers or the Long id is caught at compile time.
     */
    public DesignListLnsBase(Long id, String bgEvenCol, String bgHighCol, String bgOddCol, String borderCol, String chevCol, String favBgCol, String favICol, String lGpBgCol, String lGpTxtCol, String ltBgEvCol, String ltBgHighCol, String ltBgOddCol, String ltTxtEvCol, String ltTxtHighCol, String ltTxtOddCol, Integer mlSubTitle, Integer mlSubTitle2, Integer mlTitle, String tlEvenCol, String tlFooterCol, String tlHeaderCol, String tlHighCol, String tlOddCol, String txtEvenCol, String txtHighCol, String txtOddCol, String bgBmCol, String gpBgCol, String gpItBgCol, String gpItTxtCol, String phImCol, Integer tpl, String idModule) {
        this.id = id;
        this.bgEvenCol = bgEvenCol;
        this.bgHighCol = bgHighCol;
        this.bgOddCol = bgOddCol;
        this.borderCol = borderCol;
        this.chevCol = chevCol;
        this.favBgCol = favBgCol;
        this.favICol = favICol;
        this.lGpBgCol = lGpBgCol;
        this.lGpTxtCol = lGpTxtCol;
        this.ltBgEvCol = ltBgEvCol;
        this.ltBgHighCol = ltBgHighCol;
        this.ltBgOddCol = ltBgOddCol;
        this.ltTxtEvCol = ltTxtEvCol;
        this.ltTxtHighCol = ltTxtHighCol;
        this.ltTxtOddCol = ltTxtOddCol;
        this.mlSubTitle = mlSubTitle;
        this.mlSubTitle2 = mlSubTitle2;
        this.mlTitle = mlTitle;
        this.tlEvenCol = tlEvenCol;
        this.tlFooterCol = tlFooterCol;
        this.tlHeaderCol = tlHeaderCol;
        this.tlHighCol = tlHighCol;
        this.tlOddCol = tlOddCol;
        this.txtEvenCol = txtEvenCol;
        this.txtHighCol = txtHighCol;
        this.txtOddCol = txtOddCol;
        this.bgBmCol = bgBmCol;
        this.gpBgCol = gpBgCol;
        this.gpItBgCol = gpItBgCol;
        this.gpItTxtCol = gpItTxtCol;
        this.phImCol = phImCol;
        this.tpl = tpl;
        this.idModule = idModule;
    }

    /**
     * Boxed id; comparing two ids needs equals, since == on Long compares references outside the
     * small cached range.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns null until set; unlike the constructor, the setters let each property be filled on
     * its own and in any order.
     */
    public String getBgEvenCol() {
        return bgEvenCol;
    }

    public void setBgEvenCol(String bgEvenCol) {
        this.bgEvenCol = bgEvenCol;
    }

    public String getBgHighCol() {
        return bgHighCol;
    }

    public void setBgHighCol(String bgHighCol) {
        this.bgHighCol = bgHighCol;
    }

    public String getBgOddCol() {
        return bgOddCol;
    }

    public void setBgOddCol(String bgOddCol) {
        this.bgOddCol = bgOddCol;
    }

    public String getBorderCol() {
        return borderCol;
    }

    public void setBorderCol(String borderCol) {
        this.borderCol = borderCol;
    }

    public String getChevCol() {
        return chevCol;
    }

    public void setChevCol(String chevCol) {
        this.chevCol = chevCol;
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

    public String getLGpBgCol() {
        return lGpBgCol;
    }

    public void setLGpBgCol(String lGpBgCol) {
        this.lGpBgCol = lGpBgCol;
    }

    /**
     * Like getLGpBgCol, this getter name, not the field name, fixes the JSON key.
     */
    public String getLGpTxtCol() {
        return lGpTxtCol;
    }

    public void setLGpTxtCol(String lGpTxtCol) {
        this.lGpTxtCol = lGpTxtCol;
    }

    public String getLtBgEvCol() {
        return ltBgEvCol;
    }

    public void setLtBgEvCol(String ltBgEvCol) {
        this.ltBgEvCol = ltBgEvCol;
    }

    public String getLtBgHighCol() {
        return ltBgHighCol;
    }

    public void setLtBgHighCol(String ltBgHighCol) {
        this.ltBgHighCol = ltBgHighCol;
    }

    public String getLtBgOddCol() {
        return ltBgOddCol;
    }

    public void setLtBgOddCol(String ltBgOddCol) {
        this.ltBgOddCol = ltBgOddCol;
    }

    public String getLtTxtEvCol() {
        return ltTxtEvCol;
    }

    public void setLtTxtEvCol(String ltTxtEvCol) {
        this.ltTxtEvCol = ltTxtEvCol;
    }

    public String getLtTxtHighCol() {
        return ltTxtHighCol;
    }

    public void setLtTxtHighCol(String ltTxtHighCol) {
        this.ltTxtHighCol = ltTxtHighCol;
    }

    public String getLtTxtOddCol() {
        return ltTxtOddCol;
    }

    public void setLtTxtOddCol(String ltTxtOddCol) {
        this.ltTxtOddCol = ltTxtOddCol;
    }

    public Integer getMlSubTitle() {
        return mlSubTitle;
    }

    public void setMlSubTitle(Integer mlSubTitle) {
        this.mlSubTitle = mlSubTitle;
    }

    public Integer getMlSubTitle2() {
        return mlSubTitle2;
    }

    public void setMlSubTitle2(Integer mlSubTitle2) {
        this.mlSubTitle2 = mlSubTitle2;
    }

    /**
     * DesignListCatBase has an mlTitle field of the same name; each class stores its own value and
     * nothing here keeps them in step.
     */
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

    public String getTlFooterCol() {
        return tlFooterCol;
    }

    public void setTlFooterCol(String tlFooterCol) {
        this.tlFooterCol = tlFooterCol;
    }

    public String getTlHeaderCol() {
        return tlHeaderCol;
    }

    public void setTlHeaderCol(String tlHeaderCol) {
        this.tlHeaderCol = tlHeaderCol;
    }

    public String getTlHighCol() {
        return tlHighCol;
    }

    public void setTlHighCol(String tlHighCol) {
        this.tlHighCol = tlHighCol;
    }

    public String getTlOddCol() {
        return tlOddCol;
    }

    public void setTlOddCol(String tlOddCol) {
        this.tlOddCol = tlOddCol;
    }

    public String getTxtEvenCol() {
        return txtEvenCol;
    }

    public void setTxtEvenCol(String txtEvenCol) {
        this.txtEvenCol = txtEvenCol;
    }

    public String getTxtHighCol() {
        return txtHighCol;
    }

    public void setTxtHighCol(String txtHighCol) {
        this.txtHighCol = txtHighCol;
    }

    public String getTxtOddCol() {
        return txtOddCol;
    }

    public void setTxtOddCol(String txtOddCol) {
        this.txtOddCol = txtOddCol;
    }

    public String getBgBmCol() {
        return bgBmCol;
    }

    public void setBgBmCol(String bgBmCol) {
        this.bgBmCol = bgBmCol;
    }

    public String getGpBgCol() {
        return gpBgCol;
    }

    public void setGpBgCol(String gpBgCol) {
        this.gpBgCol = gpBgCol;
    }

    public String getGpItBgCol() {
        return gpItBgCol;
    }

    public void setGpItBgCol(String gpItBgCol) {
        this.gpItBgCol = gpItBgCol;
    }

    public String getGpItTxtCol() {
        return gpItTxtCol;
    }

    public void setGpItTxtCol(String gpItTxtCol) {
        this.gpItTxtCol = gpItTxtCol;
    }

    public String getPhImCol() {
        return phImCol;
    }

    public void setPhImCol(String phImCol) {
        this.phImCol = phImCol;
    }

    /**
     * Returns the boxed Integer; assigning it to an int while it is null throws
     * NullPointerException.
     */
    public Integer getTpl() {
        return tpl;
    }

    /**
     * Any Integer, null included, is stored; nothing limits it to known values.
     */
    public void setTpl(Integer tpl) {
        this.tpl = tpl;
    }

    public String getIdModule() {
        return idModule;
    }

    /**
     * Stores the String as given; no check is made that it matches anything.
     */
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
