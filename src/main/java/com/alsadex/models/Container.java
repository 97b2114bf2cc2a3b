/*
 * Container entity whose getters for margin and border substitute "0" for a missing value. Callers
 * therefore always get a string, while everything else is inherited from ContainerBase.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Container extends ContainerBase {

    public Container() {
    }

    public Container(Long id) {
        super(id);
    }

    public Container(Long id, String margin, String border, String border_color, String moduleId, Long idBackground) {
        super(id, margin, border, border_color, moduleId, idBackground);
    }

    @Override
    public String getMargin() {

        // TextUtils.isEmpty covers both null and "", so either case yields "0"; any other value,
        // such as "8", comes back unchanged.
        if (TextUtils.isEmpty(margin)) {
            return "0";
        } else {
            return super.getMargin();
        }
    }

    @Override
    public String getBorder() {

        // Same default rule as getMargin, applied to border.
        if (TextUtils.isEmpty(border)) {
            return "0";
        } else {
            return super.getBorder();
        }
    }

}
