/*
 * Concrete component entity that defines integer type codes, turns empty margin and border strings
 * into "0", and exposes the first ComponentData of its list as a single value.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionsUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Component extends ComponentBase {

    /**
     * Codes for the type column; zero marks an empty component.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT_PLAIN = 2;
    public static final int TYPE_CATEGORY_LIST = 3;
    public static final int TYPE_LNS_LIST = 4;
    public static final int TYPE_MODERN_MENU = 5;
    public static final int TYPE_CLASSIC_MENU = 6;
    public static final int TYPE_NOTIFICATION = 7;
    public static final int TYPE_AGENDA_V4 = 8;

    public Component() {
    }

    public Component(Long id) {
        super(id);
    }

    public Component(Long id, String margin, String width, String border, String border_color, Integer type, Integer rotation, Integer data_display, Long idContainer, Long idRedirect, Long idComponentHeader, Long idComponentFooter) {
        super(id, margin, width, border, border_color, type, rotation, data_display, idContainer, idRedirect, idComponentHeader, idComponentFooter);
    }

    @Override
    public String getMargin() {
        // TextUtils.isEmpty treats null and "" alike; e.g. margin "" returns "0", while margin "4"
        // returns the base getter's value.
        return TextUtils.isEmpty(margin) ? "0" : super.getMargin();
    }

    @Override
    public String getBorder() {
        return TextUtils.isEmpty(border) ? "0" : super.getBorder();
    }

    public ComponentData getComponentData() {
        // Returns null when CollectionsUtils reports the list empty, otherwise element zero; any
        // further entries are ignored.
        return !CollectionsUtils.isEmpty(getComponentDataList()) ? getComponentDataList().get(0) : null;
    }

}
