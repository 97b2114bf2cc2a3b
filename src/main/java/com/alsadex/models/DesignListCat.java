/*
 * Category entity for a design list whose constructors only forward to DesignListCatBase. The full
 * constructor passes sixteen values, among them raw image bytes, colours, icon URLs, position,
 * alignment, text size and css.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignListCat extends DesignListCatBase {

    public DesignListCat() {
    }

    public DesignListCat(Long id) {
        super(id);
    }

    public DesignListCat(Long id, String name, byte[] image, String subtitle, String textColor, String bgColor, String iconUrl, String iconUrlSelected, String hoverColor, Integer position, String alignment, String textSize, String tryptich, String imgOverlayColor, String card, String css) {
        super(id, name, image, subtitle, textColor, bgColor, iconUrl, iconUrlSelected, hoverColor, position, alignment, textSize, tryptich, imgOverlayColor, card, css);
    }
}
