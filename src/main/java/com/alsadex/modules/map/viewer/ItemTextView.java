package com.alsadex.modules.map.viewer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The one-line text of a map list row, with room on its right for the row's arrow and, when
 * given, an icon on its left.
 */
public class ItemTextView extends TextView {

    public ItemTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The 32dp of right padding keeps the ellipsized text clear of the arrow drawn over the
        // row's right side.
        setPadding(0, 0, dp(32), 0);
        setCompoundDrawablePadding(dp(12));
    }

    /**
     * With the drawable resource as left icon, tinted with the color.
     */
    public ItemTextView(Context context, int iconResId, int iconColor) {
        this(context);
        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        // When the resource gives no drawable, the row is shown without an icon.
        if (icon != null) {
            // Mutating first keeps the tint on this icon only. Other drawables loaded from the
            // same resource share its state and would be tinted too.
            icon = icon.mutate();
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            addIcon(icon);
        }
    }

    /**
     * Puts the icon on the left of the text, at the height of a line.
     */
    public void addIcon(Drawable icon) {
        // The icon is sized to the line height of the current text size. The right, top and bottom
        // drawables are cleared.
        int size = getLineHeight();
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(icon, null, null, null);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
