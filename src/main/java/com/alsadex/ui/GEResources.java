/*
 * Resources subclass that answers design-driven ids from the current GEDesign and all other ids
 * from the normal resource tables. Each overridden getter asks the design first and treats
 * Resources.NotFoundException as meaning the id is not part of the design. setNewDesign swaps the
 * design and event id in place, so holders of this object see the change on their next lookup.
 */
package com.alsadex.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GEResources extends Resources {

    private Resources mBase;
    private long mEventId;
    private GEDesign mGEDesign;

    public GEResources(Resources base, long eventId, GEDesign config) {
        // Shares the base object's assets, display metrics and configuration, so fallback lookups
        // through super resolve the same files.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        mGEDesign = config;
        mEventId = eventId;
        mBase = base;
    }

    public long getEventId() {
        return mEventId;
    }

    public void setNewDesign(long eventId, GEDesign newConfig) {
        mEventId = eventId;
        mGEDesign = newConfig;
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (Resources.NotFoundException e) {
            return super.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        // Design drawables ignore theme and density; only the fallback path uses them.
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (Resources.NotFoundException e) {
            return super.getDrawable(id, theme);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (Resources.NotFoundException e) {
            return super.getDrawableForDensity(id, density);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (Resources.NotFoundException e) {
            return super.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public int getColor(int id) {
        try {
            return mGEDesign.interceptColor(id);
        } catch (Resources.NotFoundException e) {
            // The color fallback goes to the wrapped base object rather than to super.
            return mBase.getColor(id);
        }
    }

    @Override
    public CharSequence getText(int id) {
        try {
            CharSequence text = mGEDesign.interceptText(id);
            // A design without that font yields null, which is returned as an empty string so
            // callers can test it with TextUtils.isEmpty.
            return text != null ? text : "";
        } catch (Resources.NotFoundException e) {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            CharSequence text = mGEDesign.interceptText(id);
            // The supplied default is used only on the fallback path; a missing design font still
            // gives an empty string.
            return text != null ? text : "";
        } catch (Resources.NotFoundException e) {
            return super.getText(id, def);
        }
    }
}
