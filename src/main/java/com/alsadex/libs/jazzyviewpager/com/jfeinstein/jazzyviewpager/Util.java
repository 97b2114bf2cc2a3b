/*
 * Converts dp to pixels for the screen density of the given resources.
 */
package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(Resources res, int dp) {
        // At density 1.5, 15 dp is 22.5 px, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }
}
