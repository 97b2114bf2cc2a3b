/*
 * Background span whose colour is the yellow_banana resource, read through the Application
 * singleton each time one is constructed.
 */
package com.alsadex.common.ui.spans;

import android.text.style.BackgroundColorSpan;

import com.alsadex.Application;
import com.alsadex.sforl.R;

/**
 * Uses yellow color as the highlight
 */
public class HighlightBackgroundSpan extends BackgroundColorSpan {

    public HighlightBackgroundSpan() {
        super(Application.getInstance().getResources().getColor(R.color.yellow_banana));
    }

}
