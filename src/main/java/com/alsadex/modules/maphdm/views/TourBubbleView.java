/*
 * Extends the plain bubble with a stop number, drawn as white text in a filled circle placed left
 * of the title.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A bubble of a tour: the stop's number in a round badge, before its title.
 */
public class TourBubbleView extends BubbleView {

    public TourBubbleView(Context context, String poiNumber) {
        super(context);
        TextView number = new TextView(context);
        number.setText(poiNumber);
        number.setTextColor(Color.WHITE);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        number.setGravity(Gravity.CENTER);
        // At least 20dp in both directions, so a short number still sits in a round badge.
        int size = dp(20);
        number.setMinWidth(size);
        number.setMinHeight(size);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.rgb(0x33, 0x99, 0xcc));
        number.setBackgroundDrawable(badge);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp(6);
        // Index 0 places the badge before the title the superclass added, and the 6dp right margin
        // separates them.
        addView(number, 0, params);
    }
}
