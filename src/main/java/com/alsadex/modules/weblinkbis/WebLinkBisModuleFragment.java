/*
 * Loads one link from the WebLinkBisModuleProvider singleton and shows it in a WebView. The link
 * is fetched in doInBackgroundLoadData and loaded in postLoadData. The progress bar follows the
 * chrome client's progress and is hidden when there is no link to load. Unlike
 * WebLinkModuleFragment, it takes no arguments and does not hand any link scheme to other apps.
 */
package com.alsadex.modules.weblinkbis;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkBisModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.sforl.R;

/**
 * Second web link screen: shows the event's stored "wwwlink" URL in a WebView.
 */
public class WebLinkBisModuleFragment extends GEBasicFragment<WebLinkBisModuleProvider, WebLinkBisModuleDesignProvider> {

    private WebView mWebView;
    private ProgressBar mLoading;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected WebLinkBisModuleDesignProvider initDesignProvider() {
        return WebLinkBisModuleDesignProvider.getInstance();
    }

    @Override
    protected WebLinkBisModuleProvider initProvider() {
        // A shared singleton, not a provider built per event or module id.
        return WebLinkBisModuleProvider.getInstance();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mLoading = (ProgressBar) view.findViewById(R.id.loading);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps every clicked link inside this view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100.
                mLoading.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // The provider decides the URL; it may be null or empty.
        return getProvider().getLink();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // A null or empty link loads nothing and hides the spinner.
        if (result != null && !TextUtils.isEmpty(result.toString())) {
            mWebView.loadUrl(result.toString());
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks back through the page history first; the null check covers a press before the
        // views are bound.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
