package com.alsadex.utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.alsadex.Application;

import java.util.Locale;

/**
 * Names of the screen-dependent variants of splash and background images: "name" + ratio suffix
 * + scale suffix + extension, e.g. "splash_9_16@2x.png".
 */
public class UIUtils {

    // Screen ratios (long side over short side) images are made for, with their suffix.
    private static final float[] RATIOS = {4f / 3f, 3f / 2f, 16f / 10f, 5f / 3f, 16f / 9f};
    /**
     * Must match RATIOS index for index. Each name is "long_short" with exactly one '_', which the
     * portrait swap relies on.
     */
    private static final String[] RATIO_NAMES = {"4_3", "3_2", "16_10", "5_3", "16_9"};

    private static final int[] SCALES = {1, 2, 3, 4};

    /**
     * The suffix of the known ratio nearest to widthOverHeight: "_16_9" in landscape, "_9_16" in
     * portrait (below 1).
     */
    public static String nearestRatioStr(float widthOverHeight) {
        boolean portrait = widthOverHeight < 1f;
        // Portrait is folded into landscape: 9/16 = 0.5625 becomes 1.78, nearest 16/9, and after
        // the swap gives "_9_16".
        float ratio = portrait ? 1f / widthOverHeight : widthOverHeight;
        int best = 0;
        for (int i = 1; i < RATIOS.length; i++) {
            // A strict < keeps the earlier ratio on a tie.
            if (Math.abs(RATIOS[i] - ratio) < Math.abs(RATIOS[best] - ratio)) {
                best = i;
            }
        }
        String name = RATIO_NAMES[best];
        if (portrait) {
            String[] parts = name.split("_");
            name = parts[1] + "_" + parts[0];
        }
        return "_" + name;
    }

    /**
     * The ratio suffix of this device's screen as it is held now.
     */
    public static String nearestRatioStr() {
        DisplayMetrics metrics = Application.getInstance().getResources().getDisplayMetrics();
        // The casts avoid integer division, which would give 0 or 1.
        return nearestRatioStr((float) metrics.widthPixels / (float) metrics.heightPixels);
    }

    /**
     * "@1x" to "@4x", the image scale nearest to the screen density.
     */
    public static String nearestScaleStr() {
        float density = Application.getInstance().getResources().getDisplayMetrics().density;
        // A density of 2.625 gives @3x (0.375 away, against 0.625 for @2x). A tie keeps the
        // smaller scale: 1.5 gives @1x.
        int best = SCALES[0];
        for (int scale : SCALES) {
            if (Math.abs(scale - density) < Math.abs(best - density)) {
                best = scale;
            }
        }
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "@%dx", best);
    }

    /**
     * The URL of the image for the current orientation: "portrait" and "landscape" in it are
     * swapped to match how the screen is held.
     */
    public static String getLandscapePortraitString(String url) {
        if (url == null) {
            return null;
        }
        boolean landscape = Application.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Every occurrence of the word is replaced as a plain substring, including inside longer
        // words.
        return landscape ? url.replace("portrait", "landscape") : url.replace("landscape", "portrait");
    }
}
