/*
 * Holds eight nullable properties of sheet styling: four Strings whose names start with btn, an
 * Integer, two String ids and a Long id. Jackson binds them through getter/setter pairs and
 * ignores unknown keys. Nothing validates values, so each getter returns exactly what was last
 * set.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class DesignSheetLnsBase {
    protected Long id;
    protected String btnBgEvCol;
    protected String btnBgOddCol;
    protected String btnTxtEvCol;
    protected String btnTxtOddCol;
    /**
     * Boxed Integer, null when unset; no range check is made.
     */
    protected Integer tpl;
    /**
     * Unlike DesignListLnsBase, this class carries idLnsEntity as well as idModule, as CommentBase
     * also carries idLnsEntity.
     */
    protected String idLnsEntity;
    protected String idModule;

    public DesignSheetLnsBase() {
    }

    public DesignSheetLnsBase(Long id) {
        this.id = id;
    }

    /**
     * Sets all eight fields; six are Strings, so argument order is checked only around the Long id
     * and the Integer tpl.
     */
    public DesignSheetLnsBase(Long id, String btnBgEvCol, String btnBgOddCol, String btnTxtEvCol, String btnTxtOddCol, Integer tpl, String idLnsEntity, String idModule) {
        this.id = id;
        this.btnBgEvCol = btnBgEvCol;
        this.btnBgOddCol = btnBgOddCol;
        this.btnTxtEvCol = btnTxtEvCol;
        this.btnTxtOddCol = btnTxtOddCol;
        this.tpl = tpl;
        this.idLnsEntity = idLnsEntity;
        this.idModule = idModule;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBtnBgEvCol() {
        return btnBgEvCol;
    }

    public void setBtnBgEvCol(String btnBgEvCol) {
        this.btnBgEvCol = btnBgEvCol;
    }

    public String getBtnBgOddCol() {
        return btnBgOddCol;
    }

    public void setBtnBgOddCol(String btnBgOddCol) {
        this.btnBgOddCol = btnBgOddCol;
    }

    public String getBtnTxtEvCol() {
        return btnTxtEvCol;
    }

    public void setBtnTxtEvCol(String btnTxtEvCol) {
        this.btnTxtEvCol = btnTxtEvCol;
    }

    public String getBtnTxtOddCol() {
        return btnTxtOddCol;
    }

    public void setBtnTxtOddCol(String btnTxtOddCol) {
        this.btnTxtOddCol = btnTxtOddCol;
    }

    public Integer getTpl() {
        return tpl;
    }

    public void setTpl(Integer tpl) {
        this.tpl = tpl;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public String getIdModule() {
        return idModule;
    }

    /**
     * Stores the value as given; both null and an empty String are accepted.
     */
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
