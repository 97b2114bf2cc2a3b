package com.alsadex.common.animations;

import android.view.animation.Interpolator;

/**
 * Ease in and out curve (smoothstep): starts and ends with a zero speed.
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // 3t² − 2t³: 0.25 gives 0.15625, 0.5 gives 0.5, and 0 and 1 stay in place.
        return input * input * (3f - 2f * input);
    }
}
