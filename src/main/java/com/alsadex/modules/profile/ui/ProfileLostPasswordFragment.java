/*
 * Shows the current event's lost-password help: a text explanation and a web page where the reset
 * is done. Each part is hidden when its value is empty, so the screen can show one part, both or
 * neither. The title comes from the same AuthLogin as the text. Back first steps through the
 * page's history before leaving the screen.
 */
package com.alsadex.modules.profile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;

/**
 * Lost password: the event's explanation (AuthLogin.forgotPwdDesc) and its reset page
 * (forgotPwdUrl) in a web view. The auth service has no reset call of its own, so the reset is the
 * page's.
 */
public class ProfileLostPasswordFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> {

    private TextView mDescription;
    private WebView mWebView;

    public static ProfileLostPasswordFragment newInstance(boolean isPrelaunch) {
        ProfileLostPasswordFragment fragment = new ProfileLostPasswordFragment();
        Bundle args = new Bundle();
        // Stores the prelaunch flag under ProfileConnectionFragment's key; nothing in this file
        // reads it back.
        args.putBoolean(ProfileConnectionFragment.KEY_PRELAUNCH, isPrelaunch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mDescription = (TextView) view.findViewById(R.id.profile_lost_password_desc);
        mWebView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AuthLogin authLogin = getProvider().getAuthLogin();
        String description = authLogin != null ? authLogin.getForgotPwdDesc() : null;
        // A null AuthLogin or an empty description hides the text view.
        if (TextUtils.isEmpty(description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setText(description);
        }

        String url = getProvider().getForgotPasswordUrl();
        // An empty URL hides the web view, so only the explanation is left.
        if (TextUtils.isEmpty(url)) {
            mWebView.setVisibility(View.GONE);
        } else {
            // With a WebViewClient set, links clicked on the reset page open inside this view
            // rather than in a browser.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected String getActionBarTitle() {
        AuthLogin authLogin = getProvider().getAuthLogin();
        // The title is null when the event has no AuthLogin.
        return authLogin != null ? authLogin.getForgotPwdLabel() : null;
    }

    @Override
    public boolean onBackPressed() {
        // Back walks back through the web page's history first; the null check covers a back press
        // before the views are bound.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // No background task: everything shown here is read in initViews.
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
    protected ProfileModuleProvider initProvider() {
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_lost_password_fragment;
    }
}
