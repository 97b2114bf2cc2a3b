/*
 * Loads a networking web page into a WebView. It adds event, phone and locale query parameters to
 * the URL given to newInstance, and follows links inside the same WebView. A progress bar tracks
 * loading and hides at 100. The back key steps through the WebView history before falling back to
 * the fragment's own handling.
 */
package com.alsadex.modules.networking.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

import java.util.Locale;

/**
 * Networking page served by the v3 host ("whothere", "whogo", "msge"). The server knows the user
 * by the phone id its card was sent with, so the page is asked with the same identification
 * parameters as the v3 requests.
 */
public class NetworkingWebFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> {

    /**
     * Bundle keys for the page URL and type set by newInstance.
     */
    private static final String ARGS_URL = "args_url";
    private static final String ARGS_TYPE = "args_type";

    private WebView mWebView;
    private ProgressBar mLoading;

    public static NetworkingWebFragment newInstance(String url, String type) {
        NetworkingWebFragment fragment = new NetworkingWebFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        args.putString(ARGS_TYPE, type);
        fragment.setArguments(args);
        return fragment;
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
        // WebChromeClient reports progress from 0 to 100, which matches this maximum.
        mLoading.setMax(100);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link is loaded in this same WebView and reported as handled.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // The poster shown before a video plays is a blank 50 by 50 bitmap.
                return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar hides only at exactly 100 and shows again when a new page reports less.
                mLoading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mLoading.setProgress(newProgress);
            }
        });
        mWebView.loadUrl(buildUrl());
    }

    /**
     * Appends the parameters while keeping any query the URL already has. For example, event 12 in
     * a French locale with country France adds idEvent=12, idPhone and lang=fr_FR; a locale with
     * no country gives lang=fr_. The event id comes from Application, not from getEventID.
     */
    String buildUrl() {
        long eventId = Application.getInstance().getEventId();
        return Uri.parse(getArguments().getString(ARGS_URL)).buildUpon()
                .appendQueryParameter("idEvent", String.valueOf(eventId))
                .appendQueryParameter("idPhone", InformationsContent.getPhoneId())
                .appendQueryParameter("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry())
                .build().toString();
    }

    @Override
    public boolean onBackPressed() {
        // Back moves one page back and is consumed while the WebView has history; only at the
        // first page does the fragment handle it.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_weblink;
    }
}
