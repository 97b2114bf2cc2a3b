package com.alsadex.modules.map.viewer;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy graphics give text no size, so the GL map's font atlas (GLText.load) is
 * never laid out and every booth label throws. This measures text as a monospace font of the
 * paint's size would be.
 */
@Implements(Paint.class)
public class ShadowMeasuredPaint extends ShadowPaint {

    @Implementation
    protected float getFontMetrics(Paint.FontMetrics metrics) {
        float size = getTextSize();
        if (metrics != null) {
            metrics.top = -size;
            metrics.ascent = -0.8f * size;
            metrics.descent = 0.2f * size;
            metrics.bottom = 0.25f * size;
        }
        return size;
    }

    @Implementation
    protected int getTextWidths(char[] text, int index, int count, float[] widths) {
        for (int i = 0; i < count; i++) {
            widths[i] = 0.6f * getTextSize();
        }
        return count;
    }
}
