/*
 * Small helpers for the bottom navigation views: a short background colour animation and a lookup
 * of the theme's action bar height in pixels.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

class BottomNavigationUtils {

    /**
     * ArgbEvaluator blends each colour channel separately, so the background changes smoothly over
     * 150 ms instead of jumping; the listener writes every animated value to the view.
     */
    static void changeViewBackgroundColor(final View view, int fromColor, int toColor){
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),fromColor,toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer)animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(150);
        colorAnimation.start();
    }

    /**
     * Resolves the theme's actionBarSize and converts it to pixels with the display metrics;
     * returns -1 if the theme does not define it.
     */
    static int getActionbarSize(Context context) {
        int result = -1;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return result;
    }
}
