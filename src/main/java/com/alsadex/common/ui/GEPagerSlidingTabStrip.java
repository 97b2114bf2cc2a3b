/*
 * Tab strip that, like the support Toolbar, reads a theme resource from its styled attributes and,
 * when one is set, builds itself on a ContextThemeWrapper so that theme applies to it.
 */
package com.alsadex.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.astuetz.PagerSlidingTabStrip;

public class GEPagerSlidingTabStrip extends PagerSlidingTabStrip {
	
	public GEPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public GEPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		// Falls back to the design library's toolbarStyle as the default style attribute.
		this(context, attrs, R.attr.toolbarStyle);
	}

	public GEPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(themifyContext(context, attrs, defStyle), attrs, defStyle);
	}
	
	/**
	 * Static because it must run before super(); index 0 of the Toolbar styleable is read as a
	 * resource id, and 0 keeps the original context.
	 */
	private static Context themifyContext(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(
				attrs, com.alsadex.R.styleable.Toolbar, defStyle, 0);
        final int themeId = a.getResourceId(0, 0);
        Context themedContext = context;
        if (themeId != 0) {
        	themedContext = new ContextThemeWrapper(context, themeId);
        }
        a.recycle();
		return themedContext;
	}
}
