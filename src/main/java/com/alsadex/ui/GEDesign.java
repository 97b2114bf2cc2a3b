/*
 * Maps the resource ids of the design's colors, color drawables and font strings to values from
 * one GEDesignConfig. interceptDrawable handles the drawable ids it lists and sends any other id
 * through interceptColor, which turns the color into a ColorDrawable. Ids known to neither method
 * throw Resources.NotFoundException, and GEResources catches that to fall back to the packaged
 * resource. An instance is tied to one config and is replaced as a whole when the design changes.
 */
package com.alsadex.ui;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.sforl.R;

import java.lang.ref.WeakReference;

public class GEDesign {

    private GEDesignConfig mConfig;

    /**
     * Drawables already built, keyed by resource id; the weak references let unused ones be
     * garbage-collected, after which they are simply rebuilt.
     */
    private SparseArray<WeakReference<Drawable>> caches = new SparseArray<>();

    public GEDesign(GEDesignConfig config) {
        mConfig = config;
    }

    /**
     * Any of the three arguments may be null; the matching part of the config then keeps its
     * default values.
     */
    public static GEDesign from(Design design, MenuTemplate menuTemplate, AuthDesignProfile authDesignProfile) {
        return new GEDesign(new GEDesignConfig(design, menuTemplate, authDesignProfile));
    }

    public Drawable interceptDrawable(int resId) {

        // A cache hit returns a new Drawable built from the cached one's constant state, so
        // callers get separate instances; the first caller after a miss receives the cached object
        // itself.
        WeakReference<Drawable> weakDrawable = caches.get(resId);
        if (weakDrawable != null) {
            Drawable drawable = weakDrawable.get();
            if (drawable != null) {
                return drawable.getConstantState().newDrawable();
            }
        }

        Drawable d;

        // Ids listed here come from dedicated config getters; both menu background ids share one
        // color.
        switch (resId) {
            case R.drawable.ge_accent_color_alpha_reference:
                d = new ColorDrawable(mConfig.getAccentAlphaColor());
                break;
            case R.drawable.ge_actionbar_background_reference:
                d = new ColorDrawable(mConfig.getActionbarBackgroundColor());
                break;
            case R.drawable.ge_actionbar_background_dark_reference:
                d = new ColorDrawable(mConfig.getActionbarBackgroundDarkColor());
                break;
            case R.drawable.ge_menu_background:
            case R.drawable.ge_menu_background_reference:
                d = new ColorDrawable(mConfig.getMenuBackgroundColor());
                break;
            default:
                // Any other id is treated as a color id, so the accent color id yields a
                // ColorDrawable of the accent color. An unknown id throws here, before anything is
                // cached, so the cache only ever holds ids the design knows.
                d = new ColorDrawable(interceptColor(resId));
                break;
        }

        caches.put(resId, new WeakReference<>(d));
        return d;
    }

    /**
     * Returns the configured color for both the plain and the _reference variant of each id;
     * profile colors have only the _reference variant. Unknown ids throw
     * Resources.NotFoundException with the decimal id in the message, and callers use that as the
     * signal to fall back.
     */
    public int interceptColor(int resId) {
        switch (resId) {
            case R.color.ge_accent_color_reference:
            case R.color.ge_accent_color:
                return mConfig.getAccentColor();
            case R.color.ge_accent2_color_reference:
            case R.color.ge_accent2_color:
                return mConfig.getAccent2Color();
            case R.color.ge_accent_color_alpha_reference:
                return mConfig.getAccentAlphaColor();
            case R.color.ge_actionbar_background_color_reference:
            case R.color.ge_actionbar_background_color:
                return mConfig.getActionbarBackgroundColor();
            case R.color.ge_actionbar_background_dark_color_reference:
            case R.color.ge_actionbar_background_dark_color:
                return mConfig.getActionbarBackgroundDarkColor();
            case R.color.ge_actionbar_text_color_reference:
            case R.color.ge_actionbar_text_color:
                return mConfig.getActionbarTextColor();
            case R.color.ge_list_even_color_reference:
            case R.color.ge_list_even_color:
                return mConfig.getListEvenColor();
            case R.color.ge_list_highlight_color_reference:
            case R.color.ge_list_highlight_color:
                return mConfig.getListHighlightColor();
            case R.color.ge_list_odd_color_reference:
            case R.color.ge_list_odd_color:
                return mConfig.getListOddColor();
            case R.color.ge_list_selected_color_reference:
            case R.color.ge_list_selected_color:
                return mConfig.getListSelectedColor();
            case R.color.ge_menu_selected_color_reference:
            case R.color.ge_menu_selected_color:
                return mConfig.getMenuSelectedColor();
            case R.color.ge_menu_layer_color_reference:
            case R.color.ge_menu_layer_color:
                return mConfig.getMenuLayerColor();
            case R.color.ge_menu_text_color_reference:
            case R.color.ge_menu_text_color:
                return mConfig.getMenuTextColor();
            // Profile colors
            case R.color.ge_profile_background_content_reference:
                return mConfig.getBackgroundContent();
            case R.color.ge_profile_background_header_color_reference:
                return mConfig.getBackgroundHeader();
            case R.color.ge_profile_background_button_content_reference:
                return mConfig.getButtonContent();
            case R.color.ge_profile_background_button_header_reference:
                return mConfig.getButtonHeader();
            case R.color.ge_profile_button_form_color_reference:
                return mConfig.getButtonForm();
            case R.color.ge_profile_button_myvisit_background_color_reference:
                return mConfig.getButtonMyVisit();
            case R.color.ge_profile_icon_button_content_reference:
                return mConfig.getIconButtonContent();
            case R.color.ge_profile_input_form_color_reference:
                return mConfig.getInputForm();
            case R.color.ge_profile_locked_button_background_color_reference:
                return mConfig.getLockedButtonHeader();
            case R.color.ge_profile_locked_icon_color_reference:
                return mConfig.getIconLockedButtonHeader();
            case R.color.ge_profile_myvisit_background_color_reference:
                return mConfig.getMyVisitBackground();
            case R.color.ge_profile_text_button_content_reference:
                return mConfig.getTextButtonContent();
            case R.color.ge_profile_text_button_form_color_reference:
                return mConfig.getTextButtonForm();
            case R.color.ge_profile_text_button_header_reference:
                return mConfig.getTextButtonHeader();
            case R.color.ge_profile_text_button_myvisit_text_color_reference:
                return mConfig.getTextButtonMyVisit();
            case R.color.ge_profile_text_content_color_reference:
                return mConfig.getTextContent();
            case R.color.ge_profile_text_header_color_reference:
                return mConfig.getTextHeader();
            case R.color.ge_profile_text_input_form_color_reference:
                return mConfig.getTextInputForm();
            case R.color.ge_profile_text_myvisit_color_reference:
                return mConfig.getTextMyVisit();
            case R.color.ge_profile_text_input_form_color_placeholder_reference:
                return mConfig.getPlaceholderInputForm();
            default:
                throw new Resources.NotFoundException(String.format("Resource %d not found in goomeo design", resId));
        }
    }

    /**
     * Returns the font paths built by GEDesignConfig, which are null when the design named no
     * font; GEResources turns null into an empty string.
     */
    public CharSequence interceptText(int resId) {
        switch (resId) {
            case R.string.ge_font_header:
                return mConfig.getHeaderFont();
            case R.string.ge_font_default:
                return mConfig.getDefaultFont();
            case R.string.ge_font_section:
                return mConfig.getSectionFont();
            case R.string.ge_font_menu:
                return mConfig.getMenuFont();
            default:
                throw new Resources.NotFoundException(String.format("Resource %d not found in goomeo design", resId));
        }
    }
}
