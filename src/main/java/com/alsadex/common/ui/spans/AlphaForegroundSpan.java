package com.alsadex.common.ui.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Property;

/**
 * Text color span whose opacity can be animated (ALPHA_PROPERTY, from 0 to 1) to fade a text in
 * or out. The text must be set again on its view for a change to show.
 */
public class AlphaForegroundSpan extends ForegroundColorSpan {

    /**
     * For use with ObjectAnimator and the like. set only stores the value.
     */
    public static final Property<AlphaForegroundSpan, Float> ALPHA_PROPERTY =
            new Property<AlphaForegroundSpan, Float>(Float.class, "alpha") {

                @Override
                public void set(AlphaForegroundSpan span, Float value) {
                    span.setAlpha(value);
                }

                @Override
                public Float get(AlphaForegroundSpan span) {
                    return span.getAlpha();
                }
            };

    /**
     * At 1 the color is kept as given.
     */
    private float mAlpha = 1f;

    public AlphaForegroundSpan(int color) {
        super(color);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The span alpha is a factor on the color's own alpha. An opaque color at 0.5 gives 127
        // (truncated); a color of alpha 128 at 0.5 gives 64.
        int color = getForegroundColor();
        // The span alpha scales the alpha of the color itself.
        ds.setColor(Color.argb((int) (Color.alpha(color) * mAlpha), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
