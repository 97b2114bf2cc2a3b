/*
 * Shows a web page inside a WebView, taking the URL and an optional title from the fragment
 * arguments that newInstance sets. When the base class's load cycle reaches postLoadData, the
 * WebView is configured and the argument URL is loaded; the refresh menu item loads that same URL
 * again. A WebViewClient keeps ordinary links inside the view and sends mailto links to another
 * app, while a WebChromeClient drives the progress bar. Back presses step back through the WebView
 * history before falling through to the base class.
 */
package com.alsadex.modules.genericweblink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GenericWebLinkFragment extends GEBasicFragment<ModuleProvider,ModuleDesignProvider> {

    private WebView mWebView;

    /**
     * Stores the values under "args_url" and "args_title"; getUrl and getActionBarTitle read these
     * same keys, so renaming either side breaks the lookup.
     */
    public static GenericWebLinkFragment newInstance(String url, String title) {
        GenericWebLinkFragment fragment = new GenericWebLinkFragment();
        Bundle args = new Bundle();
        args.putString("args_url", url);
        args.putString("args_title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_weblink;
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
    public ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    /**
     * Returns no provider, because the page comes straight from the URL argument.
     */
    @Override
    public ModuleProvider initProvider() {
        return null;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        return super.doInBackgroundLoadData();
    }

    /**
     * Looked up in postLoadData and updated by HelloChromeViewClient, so it is null until
     * postLoadData has run.
     */
    private ProgressBar loading;

    /**
     * Runs after the base class's background load, once the view tree exists; both the progress
     * bar and the WebView are looked up from getView() here.
     */
    @Override
    protected void postLoadData(Object result) {
        loading=(ProgressBar) getView().findViewById(R.id.loading);
        loading.setMax(100);
        if (loading!=null){
            mWebView = (WebView) getView().findViewById(R.id.webview);
            // Enables JavaScript, DOM storage and zoom for the loaded pages.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.setWebChromeClient(new HelloChromeViewClient());
            mWebView.setWebViewClient(new HelloWebViewClient());
            // Gives the WebView focus on touch down or up if it lacks it; returning false still
            // lets the WebView process the touch itself.
            mWebView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if(!view.hasFocus()){
                                view.requestFocus();
                            }
                            break;
                    }
                    return false;
                }
            });
            loadUrl();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh icon is one of two drawables chosen by the activity's themed lookup, and the
        // item is always shown in the action bar with its text.
        menu.add(0, R.id.menu_refresh, 0, R.string.refresh).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        switch(item.getItemId()){
            // Reloads the argument URL rather than the page currently shown, so any links the user
            // followed are left.
            case R.id.menu_refresh:
                loadUrl();
                result=true;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private class HelloWebViewClient extends WebViewClient {

        /**
         * Returning true for every URL means the WebView never navigates on its own. A mailto link
         * is URL-decoded and sent as an ACTION_VIEW intent, and any other URL is loaded explicitly
         * into the same view. If no app can handle the mail intent, the exception is only logged
         * and nothing happens.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onFormResubmission(WebView views, Message dontResend, Message resend){
            resend.sendToTarget();
        }
    }

    private class HelloChromeViewClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster(){
            // Supplies a blank 50x50 ARGB bitmap as the video poster.
            return Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onProgressChanged(WebView webView,int newProg){
            loading.setVisibility(View.VISIBLE);
            loading.setProgress(newProg);
            if(newProg==100) {
                loading.setProgress(0);
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when the fragment was created without arguments.
     */
    private String getUrl() {
        return getArguments() == null ? null : getArguments().getString("args_url");
    }

    /**
     * Needs mWebView, which postLoadData sets first; the argument URL is passed through
     * URLUtils.buildGoogleDocURL before it is loaded.
     */
    private void loadUrl() {
        mWebView.loadUrl(URLUtils.buildGoogleDocURL(getUrl()));
    }


    @Override
    protected String getActionBarTitle(){
        String title = null;
        if(getArguments() != null){
            title = getArguments().getString("args_title",null);
        }
        return title == null ? getUrl() : title;
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        super.onBackPressed();
        return false;
    }

}
