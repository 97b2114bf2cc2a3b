/*
 * Holds one menu template row: a numeric id, template type, colour and image strings, a line count
 * and nullable blur and opacity bounds, plus the greenDAO session it was attached with. It has no
 * relations to resolve; the session only supplies myDao for delete, update and refresh, which
 * throw DaoException while the entity is detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MenuTemplateDao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MENU_TEMPLATE": the generated part; MenuTemplate adds the hand-written members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MenuTemplateBase {

    /**
     * Boxed Long, so id can be null, unlike a primitive key.
     */
    protected Long id;
    protected String templateType;
    protected String bgColor;
    protected String bgImage;
    protected String textColor;
    /**
     * Kept as raw strings; MenuTemplate parses selectedColor and layerColor into colour ints.
     */
    protected String selectedColor;
    protected String layerColor;
    /**
     * Boxed, so linesCount may be null, and neither this class nor MenuTemplate supplies a default
     * for it.
     */
    protected Integer linesCount;
    /**
     * The four bounds may be null; the raw getters below return them as stored, while
     * MenuTemplate's OrDefault getters substitute fixed values.
     */
    protected Float blurMin;
    protected Float blurMax;
    protected Float opacityMin;
    protected Float opacityMax;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MenuTemplateDao myDao;

    public MenuTemplateBase() {
    }

    public MenuTemplateBase(Long id) {
        this.id = id;
    }

    /**
     * Copies every column as given; no value is checked, parsed or defaulted here.
     */
    public MenuTemplateBase(Long id, String templateType, String bgColor, String bgImage, String textColor, String selectedColor, String layerColor, Integer linesCount, Float blurMin, Float blurMax, Float opacityMin, Float opacityMax) {
        this.id = id;
        this.templateType = templateType;
        this.bgColor = bgColor;
        this.bgImage = bgImage;
        this.textColor = textColor;
        this.selectedColor = selectedColor;
        this.layerColor = layerColor;
        this.linesCount = linesCount;
        this.blurMin = blurMin;
        this.blurMax = blurMax;
        this.opacityMin = opacityMin;
        this.opacityMax = opacityMax;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getMenuTemplateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public Integer getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(Integer linesCount) {
        this.linesCount = linesCount;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast means the runtime object must be a MenuTemplate, otherwise ClassCastException
        // is thrown before the DAO is reached.
        myDao.delete((MenuTemplate) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Uses the same cast as delete and likewise needs myDao to have been set from a non-null
        // session.
        myDao.update((MenuTemplate) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Same rule as delete and update: the entity must be attached and must be a MenuTemplate
        // at run time.
        myDao.refresh((MenuTemplate) this);
    }
}
