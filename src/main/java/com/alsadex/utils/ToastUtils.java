package com.alsadex.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a short toast just below the anchor view (above it when the view sits in the lower half
     * of the screen), horizontally centred on it, like an action's long-press hint.
     */
    public static void showAnchoredToast(Context context, CharSequence text, View anchor) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Without an anchor, the toast keeps its default position.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (anchor != null) {
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            final Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            final int centerX = location[0] + anchor.getWidth() / 2;
            // With CENTER_HORIZONTAL, the x offset counts from the screen centre. An anchor
            // centred at 900 on a 1080-wide screen gives 900 - 540 = 360.
            final int xOffset = centerX - screenWidth / 2;
            if (location[1] + anchor.getHeight() / 2 < screenHeight / 2) {
                // y is measured from the top of the visible frame, so the status bar is excluded.
                // Adding the anchor height places the toast just below the anchor.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, location[1] - frame.top + anchor.getHeight());
            } else {
                // With BOTTOM gravity, y counts up from the screen bottom, so the toast's bottom
                // sits at the anchor's top.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, screenHeight - location[1]);
            }
        }
        toast.show();
    }
}
