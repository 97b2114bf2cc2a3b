/*
 * Shows a URL in a WebView. buildBundle packs the event, module, title, URL and transform flag
 * into the arguments, and initProvider builds a WebLinkModuleProvider from the event and module
 * id. doInBackgroundLoadData picks the URL, and postLoadData loads it into the view. The progress
 * bar follows both the page start and finish callbacks and the chrome client's progress. Only http
 * and https links stay in the view; other schemes are passed to whatever app handles them.
 */
package com.alsadex.modules.weblink;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.sforl.R;

import timber.log.Timber;

/**
 * Web link screen: shows the URL given in its arguments, or else the link of its web link module,
 * in a WebView.
 */
public class WebLinkModuleFragment extends GEBasicFragment<WebLinkModuleProvider, WebLinkModuleDesignProvider> {

    public static final String ARGS_EVENT_ID = "args_event_id";
    public static final String ARGS_MODULE_ID = "args_module_id";
    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_URL = "args_url";
    /** Whether the user placeholders of the given URL are replaced (see WebLinkModuleProvider). */
    public static final String ARGS_TRANSFORM_URL = "args_transform_url";

    private WebView mWebView;
    private ProgressBar mLoading;

    public static Bundle buildBundle(long eventId, String moduleId, String title, String url, boolean transformUrl) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARGS_EVENT_ID, eventId);
        bundle.putString(ARGS_MODULE_ID, moduleId);
        bundle.putString(ARGS_TITLE, title);
        bundle.putString(ARGS_URL, url);
        bundle.putBoolean(ARGS_TRANSFORM_URL, transformUrl);
        return bundle;
    }

    public static WebLinkModuleFragment newInstance(Bundle args) {
        WebLinkModuleFragment fragment = new WebLinkModuleFragment();
        // The given Bundle is copied, so later changes the caller makes to its own Bundle do not
        // reach this fragment.
        fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
        return fragment;
    }

    private long getArgsEventId() {
        // Falls back to the app's current event when the arguments carry no event id.
        return getOrCreateArguments().getLong(ARGS_EVENT_ID, Application.getInstance().getEventId());
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected WebLinkModuleDesignProvider initDesignProvider() {
        return WebLinkModuleDesignProvider.getInstance();
    }

    @Override
    protected WebLinkModuleProvider initProvider() {
        // The module id is null when the arguments lack one, for example when only a URL was
        // passed.
        return new WebLinkModuleProvider(getArgsEventId(), getOrCreateArguments().getString(ARGS_MODULE_ID));
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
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
        // JavaScript, DOM storage and zoom are turned on before any page loads, since loading only
        // starts in postLoadData.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setWebViewClient(new WebLinkViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100.
                mLoading.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The URL of the arguments wins over the module's own link.
     */
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        String url = getOrCreateArguments().getString(ARGS_URL);
        if (TextUtils.isEmpty(url)) {
            // A null or empty argument URL falls back to the module's own link.
            return getProvider().getLink();
        }
        // The provider rewrites the given URL only when the transform flag was set; the flag
        // defaults to false.
        return getOrCreateArguments().getBoolean(ARGS_TRANSFORM_URL, false) ? getProvider().getTransformedLink(url) : url;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // Nothing is loaded when the result is null or empty; the spinner is hidden instead so it
        // does not spin forever.
        if (mWebView != null && result != null && !TextUtils.isEmpty(result.toString())) {
            mWebView.loadUrl(result.toString());
        } else if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the URL the WebView shows, or null before it loaded one.
     */
    public String getUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    @Override
    protected String getActionBarTitle() {
        // The argument title is used first; the module name is the fallback, and the title is null
        // when neither exists.
        String title = getOrCreateArguments().getString(ARGS_TITLE);
        if (title == null && getProvider() != null && getProvider().mWeblink != null) {
            title = getProvider().mWeblink.getName();
        }
        return title;
    }

    @Override
    public boolean onBackPressed() {
        // Back walks back through the page history before the fragment handles it.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    private class WebLinkViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Mail, phone and market links go to the app that handles them, web pages stay here.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Returning false lets the WebView load http and https pages itself.
                return false;
            }
            try {
                // Any other scheme, such as mailto: or tel:, goes to an ACTION_VIEW intent; if no
                // app can open it, the error is logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Timber.w(e, "No activity for %s", url);
            }
            // True in both cases, so the WebView never tries to load the non-web link itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner is shown at each page start and hidden at its finish, including on
            // in-page navigation.
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoading.setVisibility(View.GONE);
        }
    }
}
