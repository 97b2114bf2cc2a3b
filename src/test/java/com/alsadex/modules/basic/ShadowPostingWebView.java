package com.alsadex.modules.basic;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps the url of loadUrl only: this one also keeps what postUrl posts, for the pages the app asks by POST. */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    private String mPostedUrl;
    private byte[] mPostData;

    /**
     * Replaces the real postUrl: nothing is loaded, and only the last post is kept; both fields
     * are null until a post.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        mPostedUrl = url;
        mPostData = postData;
    }

    public String getPostedUrl() {
        return mPostedUrl;
    }

    public byte[] getPostData() {
        return mPostData;
    }
}
