/*
 * Adds fallback values for the template's nullable blur and opacity bounds and turns its selected
 * and layer colour strings into colour ints.
 */
package com.alsadex.models;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.ColorUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate extends MenuTemplateBase {

    public MenuTemplate() {
    }

    public MenuTemplate(Long id) {
        super(id);
    }

    public MenuTemplate(Long id, String templateType, String bgColor, String bgImage, String textColor, String selectedColor, String layerColor, Integer linesCount, Float blurMin, Float blurMax, Float opacityMin, Float opacityMax) {
        super(id, templateType, bgColor, bgImage, textColor, selectedColor, layerColor, linesCount, blurMin, blurMax, opacityMin, opacityMax);
    }

    /**
     * Null bounds fall back to fixed defaults: blur to 0 and 1, opacity to 0.2 and 0.35.
     */
    public float getBlurMinOrDefault() {
        return blurMin == null ? 0f : blurMin;
    }

    public float getBlurMaxOrDefault() {
        return blurMax == null ? 1f : blurMax;
    }

    public float getOpacityMinOrDefault() {
        return opacityMin == null ? 0.2f : opacityMin;
    }

    public float getOpacityMaxOrDefault() {
        return opacityMax == null ? 0.35f : opacityMax;
    }

    /**
     * Color.TRANSPARENT is passed to ColorUtils.parseColor as the fallback for this colour string,
     * and likewise for the layer colour.
     */
    public int getParsedSelectedColor() {
        return ColorUtils.parseColor(selectedColor, Color.TRANSPARENT);
    }

    public int getParsedLayerColor() {
        return ColorUtils.parseColor(layerColor, Color.TRANSPARENT);
    }

}
