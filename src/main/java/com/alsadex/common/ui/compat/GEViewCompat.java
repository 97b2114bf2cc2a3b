/*
 * Static helpers that pick an API method when the running level has it, or an older fallback
 * otherwise, for vertical translation and click-listener checks.
 */
package com.alsadex.common.ui.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class GEViewCompat {

	public static void setTranslationY(View view, int translationY) {
		// Below Honeycomb a zero-length animation with fill-after holds the view at the offset; it
		// moves only the drawing, not the layout position.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			oldTranslationY(view, translationY);
		}
		else {
			newTranslationY(view, translationY);
		}
	}
	
	private static void oldTranslationY(View view, float translationY) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, translationY);
		anim.setFillAfter(true);
		anim.setDuration(0);
		view.startAnimation(anim);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void newTranslationY(View view, float translationY){
		view.setTranslationY(translationY);
		return;
	}

	public static boolean hasOnClickListeners(View view) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? oldHasOnClickListeners(view) : newHasOnClickListeners(view);
	}
	
	/**
	 * Approximated by clickability, which need not match whether a listener is set.
	 */
	private static boolean oldHasOnClickListeners(View view) {
		return view.isClickable();
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private static boolean newHasOnClickListeners(View view) {
		return view.hasOnClickListeners();
	}
}
