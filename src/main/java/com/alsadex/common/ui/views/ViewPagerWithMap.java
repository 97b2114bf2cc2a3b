/*
 * A ViewPager that, when mScrollIfMap is set, treats MapView children as unable to scroll.
 * Horizontal drags over a map then page the pager instead of panning the map. The flag defaults to
 * false, which keeps normal behaviour.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.MapView;

public class ViewPagerWithMap extends ViewPager {

    private boolean mScrollIfMap;

    public ViewPagerWithMap(Context context) {
        super(context);
    }

    public ViewPagerWithMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager's canScroll recurses into child views, so a MapView nested anywhere under the
        // touch point is caught. Returning false lets the pager take the swipe.
        if(v instanceof MapView && mScrollIfMap) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setScrollIfMap(boolean scrollIfMap) {
        this.mScrollIfMap = scrollIfMap;
    }
}
