package com.alsadex.common.animations;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all last the same time, whatever the duration asked by its view (a
 * ViewPager changing pages by code asks for a duration from the distance).
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds for every startScroll; fling keeps its own timing.
     */
    private static final int DURATION = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument version would otherwise use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
