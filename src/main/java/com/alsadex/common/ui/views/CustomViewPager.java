/*
 * JazzyViewPager subclass adding nothing but two constructors, so it can be made in code or
 * inflated from a layout.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * JazzyViewPager declared in layouts, paging with its transition effects.
 */
public class CustomViewPager extends JazzyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
