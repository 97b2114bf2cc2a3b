/*
 * Lays out a list row as a FrameLayout with 16 dp side padding, 12 dp top and bottom padding, and
 * a 48 dp minimum height. Each child added through addView(View) gets its place from its type.
 */
package com.alsadex.modules.map.viewer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row of the map's lists: its text on the left, any other child (the arrow) on the right.
 */
public class ItemFrameLayout extends FrameLayout {

    public ItemFrameLayout(Context context) {
        super(context);
        int horizontal = dp(16);
        int vertical = dp(12);
        setPadding(horizontal, vertical, horizontal, vertical);
        setMinimumHeight(dp(48));
    }

    /**
     * Only this overload places children. An ItemTextView spans the row on the left, and any other
     * view sits on the right. The other addView overloads keep the caller's params.
     */
    @Override
    public void addView(View child) {
        LayoutParams params;
        if (child instanceof ItemTextView) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        super.addView(child, params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
