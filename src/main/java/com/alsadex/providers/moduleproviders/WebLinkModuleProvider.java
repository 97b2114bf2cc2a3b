/*
 * Loads one web link module row for an event and turns its URL into the final link by replacing
 * placeholder tokens with the signed-in user's encoded profile fields and tokens. initData runs
 * from both constructors and fills mWeblink, which getLink, getModuleId and getDisplayOption each
 * check for null. Profile data comes from ProfileModuleProvider for the same event.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.WebLinkModule;

import java.net.URLEncoder;

import timber.log.Timber;

public class WebLinkModuleProvider extends ModuleProvider {


    /**
     * Placeholder tokens searched for in the stored URL; they hold only letters and underscores,
     * so as replaceAll patterns they match literally.
     */
    private final String PARAM_UNIK = "__PRMUNIK__";
    private final String PARAM_ID = "__PRMID__";
    private final String PARAM_LASTNAME = "__PRMNAME__";
    private final String PARAM_FIRSTNAME = "__PRMPRENOM__";
    private final String PARAM_ACCESSTOKEN = "__PRMACCESS__";
    private final String PARAM_REFRESHTOKEN = "__PRMREFRESH__";
    private final String PARAM_BADGE = "__PRMBADGE__";
    public WebLinkModule mWeblink;
    private String mModuleid;
    private long mEventId;


    /**
     * Leaves the event id at 0 and the module id null, so initData sets mWeblink to null and
     * getLink returns an empty string.
     */
    public WebLinkModuleProvider() {
        initData();
    }

    public WebLinkModuleProvider(long eventId, String moduleid) {
        mEventId = eventId;
        mModuleid = moduleid;
        initData();
    }


    public static String menuId() {
        return "weblink";
    }


    @Override
    public void initData() {
        WebLinkModuleDao weblinkDao = Application.getInstance().getDaoSession(mEventId).getWebLinkModuleDao();
        // Without a module id no query runs and mWeblink stays null.
        if (!TextUtils.isEmpty(mModuleid))
            mWeblink = weblinkDao.queryBuilder().where(WebLinkModuleDao.Properties.Id.eq(mModuleid)).unique();
        else
            mWeblink = null;
    }

    @Override
    public String getMenuId() {
        return WebLinkModuleProvider.menuId();
    }

    public String getLink() {
        return mWeblink != null ? getTransformedLink() : "";
    }

    public String getTransformedLink() {
        return getTransformedLink(null);
    }

    /**
     * A null argument falls back to the stored module URL; an empty URL returns null.
     */
    public String getTransformedLink(String url) {
        if(url==null){
            url = mWeblink.getUrl();
        }
        // Fetching the provider also sets its shared event id to this module's event. Connected
        // here means only that an own-profile entity exists; a token alone does not count.
        LnsEntity profile = ProfileModuleProvider.getInstance(mEventId).getProfile();
        boolean isConnected = profile != null;
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            // Example: "?u=__PRMUNIK__&n=__PRMNAME__" with unik "x1" and name2 "Doe" becomes
            // "?u=x1&n=Doe"; with no profile it becomes "?u=&n=".
            if (url.contains(PARAM_UNIK)) {
                try {
                    // Values are UTF-8 URL-encoded, e.g. "a b" becomes "a+b"; encoded text has no
                    // dollar sign or backslash, so replaceAll inserts it as is. A disconnected
                    // user or empty field removes the token.
                    url = url.replaceAll(PARAM_UNIK, isConnected && !TextUtils.isEmpty(profile.getUnik()) ? URLEncoder.encode(profile.getUnik(), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode unik parameter", e);
                }
            }
            if (url.contains(PARAM_ID)) {
                try {
                    url = url.replaceAll(PARAM_ID, isConnected && !TextUtils.isEmpty(profile.getId()) ? URLEncoder.encode(profile.getId(), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode mongo id parameter", e);
                }
            }
            if (url.contains(PARAM_LASTNAME)) {
                try {
                    url = url.replaceAll(PARAM_LASTNAME, isConnected && !TextUtils.isEmpty(profile.getName2()) ? URLEncoder.encode(profile.getName2(), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode lastname parameter", e);
                }
            }
            if (url.contains(PARAM_FIRSTNAME)) {
                try {
                    url = url.replaceAll(PARAM_FIRSTNAME, isConnected && !TextUtils.isEmpty(profile.getName()) ? URLEncoder.encode(profile.getName(), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode firstname parameter", e);
                }
            }
            if (url.contains(PARAM_ACCESSTOKEN)) {
                try {
                    // Tokens are inserted whenever a profile exists; if the stored token is null,
                    // encode throws, the error is logged and the placeholder stays in the URL.
                    url = url.replaceAll(PARAM_ACCESSTOKEN, isConnected ? URLEncoder.encode(Application.getInstance().getAccessToken(mEventId), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode accesstoken  parameter", e);
                }
            }
            if (url.contains(PARAM_REFRESHTOKEN)) {
                try {
                    url = url.replaceAll(PARAM_REFRESHTOKEN, isConnected ? URLEncoder.encode(Application.getInstance().getRefreshToken(mEventId), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode unik parameter", e);
                }
            }
            if (url.contains(PARAM_BADGE)) {
                try {
                    url = url.replaceAll(PARAM_BADGE, isConnected && !TextUtils.isEmpty(profile.getBadge()) ? URLEncoder.encode(profile.getBadge(), "UTF-8") : "");
                } catch (Exception e) {
                    Timber.e("Cannot URL encode badge parameter", e);
                }
            }
        }
        return url;
    }

    @Override
    public String getModuleId() {
        // Empty string, not null, when no row was loaded.
        return mWeblink != null ? mWeblink.getId() : "";
    }

    public String getDisplayOption() {
        return mWeblink != null ? mWeblink.getDisplayOption() : "";
    }
}
