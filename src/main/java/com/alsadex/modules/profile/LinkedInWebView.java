package com.alsadex.modules.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.sforl.R;

/**
 * Web view for LinkedIn's OAuth 2 sign-in, used to fill the profile from LinkedIn. The page
 * redirects to REDIRECT_URI with the code and the STATE given here; getAccessTokenUrl builds the
 * request that exchanges that code for an access token.
 */
public class LinkedInWebView extends WebView {

    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";
    /** Must match the redirect the caller intercepts. */
    public static final String REDIRECT_URI = "https://api.eventhub.example/v1.1/linkedin/auth";
    /** Checked by the caller against the "state" of the redirect. */
    public static final String STATE = "987654321";
    private static final String SCOPE = "r_liteprofile r_emailaddress";

    public LinkedInWebView(Context context) {
        super(context);
    }

    /** Settings for the sign-in page; a previous LinkedIn session is forgotten. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // JavaScript is turned on for the sign-in page.
        getSettings().setJavaScriptEnabled(true);
        // Removes every cookie of the app's web views, not only LinkedIn's.
        CookieManager.getInstance().removeAllCookie();
        // true also deletes the cached files on disk.
        clearCache(true);
        requestFocus(FOCUS_DOWN);
    }

    public String getAuthUrl() {
        // Values are URL-encoded. The space in SCOPE becomes an encoded space.
        return Uri.parse(AUTHORIZATION_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", Application.getInstance().getString(R.string.linkedin_client_id))
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("state", STATE)
                .appendQueryParameter("scope", SCOPE)
                .build().toString();
    }

    public static String getAccessTokenUrl(String code) {
        // OAuth 2 requires the same redirect_uri as the authorization request. Code, client id and
        // secret all go in the query string.
        return Uri.parse(ACCESS_TOKEN_URL).buildUpon()
                .appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", code)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("client_id", Application.getInstance().getString(R.string.linkedin_client_id))
                .appendQueryParameter("client_secret", Application.getInstance().getString(R.string.linkedin_client_secret))
                .build().toString();
    }
}
