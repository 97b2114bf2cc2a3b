package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;

/**
 * Allows to decorate a clickable span
 */
public abstract class BoldUnderlineClickableSpan extends ClickableSpan implements UpdateAppearance {
    @Override
    public void updateDrawState(TextPaint ds) {
        // Makes text bold & underlined
        ds.setFakeBoldText(true);
        // Super is not called, so ClickableSpan's link color is never applied here.
        ds.setUnderlineText(true);
    }
}
