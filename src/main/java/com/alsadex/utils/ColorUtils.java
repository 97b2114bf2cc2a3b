package com.alsadex.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import timber.log.Timber;

public class ColorUtils {

    /**
     * Reads a server colour, "RRGGBB" or "AARRGGBB" with or without a leading '#'; gives the
     * default for null, empty or malformed values.
     */
    public static int parseColor(String color, int defaultColor) {
        return parseColor(color, defaultColor, true);
    }

    /**
     * Same as {@link #parseColor(String, int)}; logWarning tells whether a malformed value is logged.
     */
    public static int parseColor(String color, int defaultColor, boolean logWarning) {
        // Null or empty gives the default without logging.
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        // Color.parseColor needs the '#': "FF0000" becomes "#FF0000". A colour name such as "red"
        // becomes "#red" and falls back to the default.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            if (logWarning) {
                Timber.w("Malformed color %s", color);
            }
            return defaultColor;
        }
    }

    /**
     * Same as {@link #parseColor(String, int)}, for text: a fully transparent colour is made opaque
     * so the text stays readable.
     */
    public static int parseColorWithOpacityCheck(String color, int defaultColor) {
        int parsed = parseColor(color, defaultColor);
        // Only alpha 0 is changed: 0x00FF0000 becomes 0xFFFF0000. A partly transparent colour is
        // kept as is.
        return Color.alpha(parsed) == 0 ? parsed | 0xFF000000 : parsed;
    }

    /**
     * Tints the drawable (all its opaque pixels) with the colour.
     */
    public static void setColorToDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() keeps the tint off other drawables that share this one's state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Relative luminance of the colour, from 0 (black) to 1 (white), alpha ignored.
     */
    public static double getLuminescence(int color) {
        // The weights add up to 1, so white gives (0.2126 + 0.7152 + 0.0722) * 255 / 255 = 1.
        // Channels are used as stored, without linearizing.
        return (0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color)) / 255d;
    }

    /**
     * The colour with its alpha multiplied by the factor.
     */
    public static int adjustAlpha(int color, float factor) {
        // A factor from 0 to 1 keeps alpha within 0..255, e.g. alpha 200 with factor 0.5 gives
        // 100.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The colour 20% darker.
     */
    public static int darkenColor(int color) {
        return darkenColor(color, 0.8f);
    }

    /**
     * The colour with its HSV value multiplied by the factor (below 1 to darken).
     */
    public static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The value is capped at 1, so a factor above 1 brightens only up to full value.
        hsv[2] = Math.min(1f, hsv[2] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static boolean isLighter(int color, int otherColor) {
        return getLuminescence(color) > getLuminescence(otherColor);
    }

    public static boolean isColorLight(int color) {
        return getLuminescence(color) > 0.5;
    }

    /**
     * The channel-by-channel average of the two colours.
     */
    public static int getAVGColor(int color1, int color2) {
        // Integer division rounds down: red 255 and 0 give 127.
        return Color.argb((Color.alpha(color1) + Color.alpha(color2)) / 2,
                (Color.red(color1) + Color.red(color2)) / 2,
                (Color.green(color1) + Color.green(color2)) / 2,
                (Color.blue(color1) + Color.blue(color2)) / 2);
    }
}
