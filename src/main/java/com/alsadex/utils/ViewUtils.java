package com.alsadex.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Enables or disables the view and every view below it that is an instance of the class.
     */
    public static void setRecursiveEnabledForClass(Class<? extends View> clazz, View view, boolean enabled) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        // The class test is separate from the descent: children of a non-matching group are still
        // visited.
        if (clazz.isInstance(view)) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRecursiveEnabledForClass(clazz, group.getChildAt(i), enabled);
            }
        }
    }
}
