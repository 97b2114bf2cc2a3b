/*
 * A WebView whose loadData skips the call when the data is null or equal to the last string it
 * loaded, so repeated identical content isn't reloaded.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class OneLoadWebView extends WebView {

    /**
     * Updated only by loadData; loading through other methods leaves it unchanged, so the same
     * data string is still skipped afterwards.
     */
    private String mCurrentData;

    public OneLoadWebView(Context context) {
        super(context);
    }

    public OneLoadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneLoadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Only reload when the content differs from what was last loaded
        if(data != null && mCurrentData != data && !data.equals(mCurrentData)) {
            mCurrentData = data;
            super.loadData(data, mimeType, encoding);
        }
    }
}
