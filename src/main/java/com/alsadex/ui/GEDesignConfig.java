/*
 * Turns the stored Design, MenuTemplate and AuthDesignProfile rows into ready color ints and font
 * asset paths. Each part is read by its own init overload, and each overload writes a separate set
 * of fields. A null part leaves its fields at zero (fully transparent) colors and null fonts,
 * while the other parts are still filled. Values are fixed after construction, and GEDesign only
 * reads them through the getters.
 */
package com.alsadex.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.utils.ColorUtils;

public class GEDesignConfig {

    /**
     * Colors are packed ARGB ints, as produced by ColorUtils and the android Color constants.
     */
    private int actionbarBackgroundColor;
    private int actionbarTextColor;
    private int accentColor;
    private int accent2Color;
    private int accentAlphaColor;

    private int listEvenColor;
    private int listOddColor;
    private int listHighlightColor;

    /**
     * Filled only from a MenuTemplate; menuBackgroundColor backs both menu background drawables in
     * GEDesign.
     */
    private int menuTextColor;
    private int menuBackgroundColor;
    private int menuLayerColor;
    private int menuSelectedColor;

    private int listSelectedColor;
    private int actionbarBackgroundDarkColor;

    /**
     * Font asset paths built by getFontPath, or null when the design gives no name or no Design
     * row exists.
     */
    private String mHeaderFont;
    private String mDefaultFont;
    private String mSectionFont;
    private String mMenuFont;

    /**
     * Result of the lightness comparison that decides which actionbar color becomes the accent.
     */
    private boolean isLight;

    /**
     * Profile colors, filled only from an AuthDesignProfile.
     */
    private int backgroundContent;
    private int textContent;
    private int backgroundHeader;
    private int textHeader;
    private int textSection;
    private int buttonContent;
    private int textButtonContent;
    private int iconButtonContent;
    private int buttonForm;
    private int textButtonForm;
    private int inputForm;
    private int placeholderInputForm;
    private int textInputForm;
    private int myVisitBackground;
    private int textMyVisit;
    private int buttonMyVisit;
    private int textButtonMyVisit;
    private int lockedButtonHeader;
    private int iconLockedButtonHeader;
    private int buttonHeader;
    private int textButtonHeader;
    private int textUnselectedTab;

    /**
     * The three calls touch disjoint fields, so their order does not change the result.
     */
    public GEDesignConfig(Design design, MenuTemplate menuTemplate, AuthDesignProfile authDesignProfile) {
        init(design);
        init(menuTemplate);
        init(authDesignProfile);
    }

    private void init(MenuTemplate menuTemplate) {
        if (menuTemplate != null) {
            // Menu colors fall back to transparent; the selected and layer colors come already
            // parsed from the template.
            menuBackgroundColor = ColorUtils.parseColor(menuTemplate.getBgColor(), Color.TRANSPARENT);
            menuTextColor = ColorUtils.parseColor(menuTemplate.getTextColor(), Color.TRANSPARENT);
            menuSelectedColor = menuTemplate.getParsedSelectedColor();
            menuLayerColor = menuTemplate.getParsedLayerColor();
        }
    }

    private void init(AuthDesignProfile authDesignProfile) {
        if (authDesignProfile != null) {
            // Each profile color pairs its stored string with a fallback constant for
            // ColorUtils.parseColor. Gray is used for content background, buttons and unselected
            // tab text; black for other text, icons and placeholder; transparent for header, visit
            // and input backgrounds; red for the locked header button and its icon.
            backgroundContent = ColorUtils.parseColor(authDesignProfile.getBackgroundContent(), Color.GRAY);
            textContent = ColorUtils.parseColor(authDesignProfile.getTextContent(), Color.BLACK);
            buttonContent = ColorUtils.parseColor(authDesignProfile.getButtonContent(), Color.GRAY);
            textButtonContent = ColorUtils.parseColor(authDesignProfile.getTextButtonContent(), Color.BLACK);
            iconButtonContent = ColorUtils.parseColor(authDesignProfile.getIconButtonContent(), Color.BLACK);
            textUnselectedTab = ColorUtils.parseColor(authDesignProfile.getTextUnselectedTab(), Color.GRAY);
            backgroundHeader = ColorUtils.parseColor(authDesignProfile.getBackgroundHeader(), Color.TRANSPARENT);
            textHeader = ColorUtils.parseColor(authDesignProfile.getTextHeader(), Color.BLACK);
            buttonHeader = ColorUtils.parseColor(authDesignProfile.getButtonHeader(), Color.GRAY);
            textButtonHeader = ColorUtils.parseColor(authDesignProfile.getTextButtonHeader(), Color.BLACK);
            lockedButtonHeader = ColorUtils.parseColor(authDesignProfile.getLockedButtonHeader(), Color.RED);
            iconLockedButtonHeader = ColorUtils.parseColor(authDesignProfile.getIconLockedButtonHeader(), Color.RED);
            myVisitBackground = ColorUtils.parseColor(authDesignProfile.getMyVisitBackground(), Color.TRANSPARENT);
            textMyVisit = ColorUtils.parseColor(authDesignProfile.getTextMyVisit(), Color.BLACK);
            buttonMyVisit = ColorUtils.parseColor(authDesignProfile.getButtonMyVisit(), Color.GRAY);
            textButtonMyVisit = ColorUtils.parseColor(authDesignProfile.getTextButtonMyVisit(), Color.BLACK);
            buttonForm = ColorUtils.parseColor(authDesignProfile.getButtonForm(), Color.GRAY);
            textButtonForm = ColorUtils.parseColor(authDesignProfile.getTextButtonForm(), Color.BLACK);
            inputForm = ColorUtils.parseColor(authDesignProfile.getInputForm(), Color.TRANSPARENT);
            placeholderInputForm = ColorUtils.parseColor(authDesignProfile.getPlaceholderInputForm(), Color.BLACK);
            textInputForm = ColorUtils.parseColor(authDesignProfile.getTextInputForm(), Color.BLACK);
            textSection = ColorUtils.parseColor(authDesignProfile.getTextSection(), Color.BLACK);
        }
    }

    private void init(Design design) {
        if (design != null) {
            // The actionbar background falls back to black and its text to white.
            actionbarBackgroundColor = ColorUtils.parseColor(design.getHbgColor(), Color.BLACK);
            actionbarTextColor = ColorUtils.parseColor(design.getHtxtColor(), Color.WHITE);
            // The two accents are the actionbar colors in an order chosen by
            // ColorUtils.isLighter(text, background). When it is true, accent is the text color
            // and accent2 the background; otherwise the reverse.
            isLight = ColorUtils.isLighter(actionbarTextColor, actionbarBackgroundColor);
            accentColor = isLight ? actionbarTextColor : actionbarBackgroundColor;
            accent2Color = isLight ? actionbarBackgroundColor : actionbarTextColor;
            // Keeps the accent's RGB and forces alpha to 0x77 (119 of 255); for example,
            // 0xFF3366CC becomes 0x773366CC.
            accentAlphaColor = (0xffffff & accentColor) | 0x77000000;
            listEvenColor = ColorUtils.parseColor(design.getCevenColor(), Color.TRANSPARENT);
            listOddColor = ColorUtils.parseColor(design.getCoddColor(), Color.TRANSPARENT);
            listHighlightColor = ColorUtils.parseColor(design.getChColor(), Color.TRANSPARENT);
            listSelectedColor = ColorUtils.parseColor(design.getCselColor(), Color.TRANSPARENT);
            // Derived from the parsed actionbar background, so it also follows that color's black
            // fallback.
            actionbarBackgroundDarkColor = ColorUtils.darkenColor(actionbarBackgroundColor);
            actionbarBackgroundDarkColor = ColorUtils.darkenColor(actionbarBackgroundColor);
            setupFonts(design);
        }
    }

    private void setupFonts(Design design) {
        // Names are lowercased before the path is built; empty or null names pass through
        // unchanged, so getFontPath returns null for them.
        mDefaultFont = getFontPath(TextUtils.isEmpty(design.getDefaultFont()) ? design.getDefaultFont() : design.getDefaultFont().toLowerCase());
        mHeaderFont = getFontPath(TextUtils.isEmpty(design.getHeaderFont()) ? design.getHeaderFont() : design.getHeaderFont().toLowerCase());
        mMenuFont = getFontPath(TextUtils.isEmpty(design.getMenuFont()) ? design.getMenuFont() : design.getMenuFont().toLowerCase());
        mSectionFont = getFontPath(TextUtils.isEmpty(design.getSectionFont()) ? design.getSectionFont() : design.getSectionFont().toLowerCase());
    }

    /**
     * Prefixes fontPathBase and adds fontFileSuffix only when it is missing. "Roboto" (lowercased
     * to "roboto") gives "fonts/roboto.ttf", while "Lato.TTF" becomes "lato.ttf" and gives
     * "fonts/lato.ttf" without a second suffix. Empty input returns null, which callers treat as
     * no font.
     */
    private static String getFontPath(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        StringBuilder fontPathBuilder = new StringBuilder(fontPathBase).append(fontName);
        if (!fontName.endsWith(fontFileSuffix)) {
            fontPathBuilder.append(fontFileSuffix);
        }
        return fontPathBuilder.toString();
    }

    /**
     * Prefix and suffix used by getFontPath; the suffix test is case-sensitive, which works
     * because names are lowercased first.
     */
    private static String fontPathBase = "fonts/";
    private static String fontFileSuffix = ".ttf";

    /**
     * Getters return the values fixed at construction. Without a Design row, the actionbar and
     * accent colors are 0, not the black and white fallbacks.
     */
    public int getActionbarBackgroundColor() {
        return actionbarBackgroundColor;
    }

    public int getActionbarTextColor() {
        return actionbarTextColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getAccent2Color() {
        return accent2Color;
    }

    public int getAccentAlphaColor() { return accentAlphaColor; }

    public int getActionbarBackgroundDarkColor() {
        return actionbarBackgroundDarkColor;
    }

    public String getHeaderFont() {
        return mHeaderFont;
    }

    public String getDefaultFont() {
        return mDefaultFont;
    }

    public String getSectionFont() {
        return mSectionFont;
    }

    public String getMenuFont() {
        return mMenuFont;
    }

    public int getListEvenColor() {
        return listEvenColor;
    }

    public int getListOddColor() {
        return listOddColor;
    }

    public int getListHighlightColor() {
        return listHighlightColor;
    }

    /**
     * Zero (transparent) unless a MenuTemplate was given.
     */
    public int getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public int getMenuTextColor() {
        return menuTextColor;
    }

    public int getMenuSelectedColor() {
        return menuSelectedColor;
    }

    public int getMenuLayerColor() {
        return menuLayerColor;
    }

    public int getListSelectedColor() {
        return listSelectedColor;
    }

    /**
     * Profile styles
     */

    public int getBackgroundContent() {
        return backgroundContent;
    }

    public int getTextContent() {
        return textContent;
    }

    public int getBackgroundHeader() {
        return backgroundHeader;
    }

    public int getTextHeader() {
        return textHeader;
    }

    public int getButtonContent() {
        return buttonContent;
    }

    public int getTextButtonContent() {
        return textButtonContent;
    }

    public int getIconButtonContent() {
        return iconButtonContent;
    }

    public int getButtonForm() {
        return buttonForm;
    }

    public int getTextButtonForm() {
        return textButtonForm;
    }

    public int getInputForm() {
        return inputForm;
    }

    public int getPlaceholderInputForm() {
        return placeholderInputForm;
    }

    public int getTextInputForm() {
        return textInputForm;
    }

    public int getMyVisitBackground() {
        return myVisitBackground;
    }

    public int getTextMyVisit() {
        return textMyVisit;
    }

    public int getButtonMyVisit() {
        return buttonMyVisit;
    }

    public int getTextButtonMyVisit() {
        return textButtonMyVisit;
    }

    public int getLockedButtonHeader() {
        return lockedButtonHeader;
    }

    public int getIconLockedButtonHeader() {
        return iconLockedButtonHeader;
    }

    public int getButtonHeader() {
        return buttonHeader;
    }

    public int getTextButtonHeader() {
        return textButtonHeader;
    }
}
