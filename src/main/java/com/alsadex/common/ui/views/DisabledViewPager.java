/*
 * ViewPager whose touch handling can be switched off. While it is off, swipes neither intercept
 * children's touches nor page.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisabledViewPager extends ViewPager {

    /**
     * Defaults to false, so touch paging stays off until setTouchEnabled(true).
     */
    private boolean mEnabled;

    public DisabledViewPager(Context context) {
        super(context);
    }

    public DisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returning true consumes the event without scrolling.
        return mEnabled ? super.onTouchEvent(ev) : true;
    }
}
