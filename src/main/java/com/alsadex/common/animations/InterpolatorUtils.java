package com.alsadex.common.animations;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * One shared instance is enough, because the interpolator keeps no state between calls.
 */
public class InterpolatorUtils {

    /**
     * The material "standard" curve: quick start, slow end.
     */
    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
}
