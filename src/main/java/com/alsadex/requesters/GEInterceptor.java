/*
 * Retrofit request interceptor that adds the API key header and a set of query parameters to each
 * call for one event. These parameters cover the access token, language, device and OS details,
 * the event's v3 and v4 data versions, an optional leads login name and the locally stored
 * cacheId. If this event has no token but the app's current event equals its previous event, the
 * previous event's tokens are copied onto this event first.
 */
package com.alsadex.requesters;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.models.RootData;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;

import java.util.Locale;

import retrofit.RequestInterceptor;

import timber.log.Timber;

public class GEInterceptor implements RequestInterceptor {
    /**
     * 0 means no event; in that case no eventId parameter is sent, and token lookups still use 0
     * as the key.
     */
    private long mEventId;
    private boolean mHasLeadsLogin;

    public GEInterceptor(long eventId, boolean leadsLogin) {
        mEventId = eventId;
        mHasLeadsLogin = leadsLogin;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("api-key", "YOUR_API_KEY");
        // Runs before addParams, so eventId precedes the other query parameters.
        if (mEventId != 0) {
            request.addQueryParam("eventId", String.valueOf(mEventId));
        }

        addParams(request);
    }

    public void addParams(RequestFacade request) {
        long previousEventId = Application.getInstance().getPrevEventId(mEventId);
        String rawAuthToken = ProfileAuthHelper.getAuthTokenOrNull(Application.getInstance(), mEventId);
        String validAccessToken = Application.getInstance().getAccessToken(mEventId);

        // Handle case where we follow the same event, but without login and get the accessToken using login on the other event
        if (mEventId != 0
                && previousEventId != 0
                && previousEventId == Application.getInstance().getEventId()
                && (rawAuthToken == null || validAccessToken == null)) {

            validAccessToken = Application.getInstance().getAccessToken(previousEventId);
            Application.getInstance().setAccessToken(mEventId, validAccessToken);

            String refreshToken = Application.getInstance().getRefreshToken(previousEventId);
            if (!TextUtils.isEmpty(refreshToken)) {
                Application.getInstance().setRefreshToken(mEventId, refreshToken);
            }
        }

        // Empty tokens are omitted entirely, so the server sees an anonymous request.
        if (!TextUtils.isEmpty(validAccessToken)) {
            request.addQueryParam("access_token", validAccessToken);
        }
        request.addQueryParam("lang", Locale.getDefault().getLanguage());

        request.addQueryParam("appVersion", InformationsContent.getApplicationVersion());
        request.addQueryParam("idPhone", InformationsContent.getPhoneId());
        request.addQueryParam("OSVersion", InformationsContent.getAndroidVersion());
        request.addQueryParam("brand", InformationsContent.getPhoneManufacturer());
        request.addQueryParam("model", InformationsContent.getPhoneModel());
        request.addQueryParam("screen", InformationsContent.getScreenSize());
        request.addQueryParam("OS", "android");

        request.addQueryParam("versionv3", String.valueOf(Application.getInstance().getEventVersion(mEventId)));
        request.addQueryParam("versionv4", String.valueOf(Application.getInstance().getEventV4Version(mEventId)));

        if (BooleanUtils.falseIfNull(mHasLeadsLogin)) {
            SharedPreferences prefs = Application.getInstance().getPreferences();
            // The stored value must start with the key itself plus "_". For event 42, the value
            // "preferences_leads_account_name_42_user1" yields login=user1. Any other value sends
            // no login.
            String leadsAccountName = prefs.getString(String.format("preferences_leads_account_name_%s", mEventId), "");
            String leadsUserName = "";
            if (leadsAccountName.startsWith(String.format("preferences_leads_account_name_%s", mEventId) + "_")) {
                leadsUserName = leadsAccountName.replace(String.format("preferences_leads_account_name_%s", mEventId) + "_", "");
            }

            if (!TextUtils.isEmpty(leadsUserName)) {
                request.addQueryParam("login", leadsUserName);
            }
        }


        try {
            // Uses the first RootData row. An empty table throws IndexOutOfBoundsException, which
            // is logged, and the request goes out without a cacheId.
            RootData rootData = Application.getInstance().getDaoSession(mEventId).getRootDataDao().loadAll().get(0);
            String cacheId = rootData.getCacheId();
            if (!TextUtils.isEmpty(cacheId)) {
                request.addQueryParam("cacheId", cacheId);
            }
        } catch (Exception e) {
            Timber.w("There is no cacheId available", e);
        }
    }

}
