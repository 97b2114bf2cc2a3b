package com.alsadex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

import com.alsadex.Application;

public class MeasuresUtils {

    /**
     * Converts density-independent pixels to pixels on this screen, rounded.
     */
    public static int DpToPx(float dp) {
        // Uses the system's metrics, so no context is needed. At density 1.5, 3 dp gives 4.5,
        // which rounds to 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Converts pixels to scaled pixels, the unit of TextView.setTextSize.
     */
    public static float PxToSp(float px) {
        // scaledDensity includes the user's font scale, so the same px gives fewer sp with large
        // fonts.
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /**
     * The size of the default display in pixels (x = width, y = height).
     */
    public static Point getDeviceWidthHeight() {
        Point size = new Point();
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // getSize gives the app's display area, which may leave out system bars.
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
