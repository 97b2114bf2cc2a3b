/*
 * Sends page, advert and search hits to the AT Internet tag library, configured per event from a
 * subdomain and site id held in the app preferences. Every send first checks isActivated, then
 * initialises an ATTag with those values and a level, sets the required offline mode, fills an
 * ATParams and sends it. sendAllOffline flushes stored hits when checkNetwork reports wifi or a
 * mobile link other than GPRS or unknown. One shared instance holds the first Context passed to
 * getInstance.
 */
package com.alsadex.modules.stats.xiti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.at.ATParams;
import com.at.ATTag;
import com.alsadex.Application;

import timber.log.Timber;

import static com.alsadex.utils.StringUtils.isNotNullOrEmpty;
import static com.alsadex.utils.StringUtils.isNullOrEmpty;
import static com.alsadex.utils.StringUtils.removeSpecialCharsAndUnaccent;

public class XitiManager {

    private ATTag mATTag;
    private Context mContext;
    private static XitiManager mInstance;

    /**
     * Double-checked creation; the context from the first call is kept and later contexts are
     * ignored.
     */
    public static XitiManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (XitiManager.class) {
                if (mInstance == null) {
                    mInstance = new XitiManager(context);
                }
            }
        }
        return mInstance;
    }

    private XitiManager(Context context) {
        mContext = context;
    }

    /**
     * The overloads shift a null into the missing slots, so sendPage(level, x) treats x as the
     * page name and sendPage(level, a, b) treats a as level2 and b as the page.
     */
    public void sendPage(String level, String level2) {
        sendPage(level, null, level2);
    }

    public void sendPage(String level, String level2, String level3) {
        sendPage(level, level2, null, level3);
    }

    public void sendPage(String level, String level2, String level3, String page) {
        sendPage(level, level2, level3, null, page);
    }

    public void sendPage(String level, String level2, String level3, String level4, String page) {
        if (isActivated()) {
            mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), level);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

            ATParams params = new ATParams();

            // The same level string serves as both the tag's level and level2.
            params.setLevel2(level);

            // Builds cleaned level2, level3 and level4 joined by "::" before the cleaned page,
            // dropping each empty level with its separator, so level2 A and page B give A::B; the
            // page is appended even when empty.
            String pageName = "";
            if (!isNullOrEmpty(level2)) {
                pageName += removeSpecialCharsAndUnaccent(level2) + "::";
            }

            if (!isNullOrEmpty(level3)) {
                pageName += removeSpecialCharsAndUnaccent(level3) + "::";
            }

            if (!isNullOrEmpty(level4)) {
                pageName += removeSpecialCharsAndUnaccent(level4) + "::";
            }

            pageName += removeSpecialCharsAndUnaccent(page);

            params.setPage(pageName);
            params.xt_sendTag();

            Timber.d("Envoie d'une stat page Xiti");
        }
    }

    public void sendAdvert(String level, boolean interactive, boolean tablet, String id, String type, String displayedName) {
        if (isActivated()) {
            mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), level);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

            ATParams params = new ATParams();

            // Advert hits always go under level2 "16", whatever level is passed; level itself
            // travels bracketed inside the ad parameters.
            params.setLevel2("16");

            String slotSize;
            // Tablets report slot "[768x100]", other devices "[1024x66]".
            if (tablet) {
                slotSize = "[768x100]";
            } else {
                slotSize = "[1024x66]";
            }

            params.xt_ad(interactive, false, "[" + type + "]", "[" + getCible(type, displayedName) + "]", "", slotSize, "[" + level + "]", "", "[" + removeSpecialCharsAndUnaccent(id) + "]", "");

            params.xt_sendTag();

            Timber.d("Envoie d'une stat pub Xiti");
        }
    }

    public void sendSearch(String term, int resultNb) {
        if (isActivated()) {
            // Searches use level "14" for both init and level2, and the result count is sent as a
            // string.
            mATTag = ATTag.init(mContext, getSubdomain(), getSiteId(), "14");
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

            ATParams params = new ATParams();

            params.setLevel2("14");

            params.setSearchEngineKeywords(term, String.valueOf(resultNb));
            params.xt_sendTag();
        }
    }

    /**
     * Tracking is on only when isNotNullOrEmpty accepts both the subdomain and the site id stored
     * for the current event id under the keys xtsd_ and xtsite_.
     */
    public static boolean isActivated() {
        return isNotNullOrEmpty(Application.getInstance().getPreferences().getString("xtsd_" + Application.getInstance().getEventId(), null), Application.getInstance().getPreferences().getString("xtsite_" + Application.getInstance().getEventId(), null));
    }

    private String getSubdomain() {
        return Application.getInstance().getPreferences().getString("xtsd_" + Application.getInstance().getEventId(), "");
    }

    private String getSiteId() {
        return Application.getInstance().getPreferences().getString("xtsite_" + Application.getInstance().getEventId(), "");
    }

    public void sendAllOffline() {
        if (checkNetwork()) {
            Timber.d("Envoie des stats offline");
            ATTag tag = ATTag.init(mContext, getSubdomain(), getSiteId());
            tag.sendNow();
            // getNbHitsOffline is read only after sendNow returns, and that many stored hits are
            // then deleted.
            tag.deleteHitsOffline(tag.getNbHitsOffline());
        }
    }

    /**
     * Wifi counts as usable; any other active type counts unless its subtype is GPRS or unknown,
     * so an LTE link returns true and a GPRS link false. No active network returns false.
     */
    protected boolean checkNetwork() {
        ConnectivityManager conn = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        boolean networkAvailable = (networkInfo != null) && networkInfo.isConnectedOrConnecting();

        boolean LTESupport = false;
        boolean wifiSupport = false;

        if (networkAvailable) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiSupport = true;

            } else {
                int subType = networkInfo.getSubtype();
                if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    // GPRS or unknown mobile network: not used for sending
                } else {
                    LTESupport = true;
                }
            }
        }
        return (networkAvailable && wifiSupport) || networkAvailable && LTESupport;
    }

    /**
     * Derives the advert target: for type url, the authority part of elementId; for menu, "1"; for
     * any other type, "". A null type throws inside the try and ends as "", and the finally step
     * turns a null or blank result into "".
     */
    protected String getCible(String type, String elementId) {
        String cible = "";
        Application.getInstance().getCurrentDaoSession();
        try {
            if (type.equals("url")) {
                cible = Uri.parse(elementId).getAuthority();

            } else if (type.equals("menu")) {
                cible = "1";

            }

        } catch (Exception e) {
            Timber.w("Xiti error: %s", e.getMessage());
        } finally {
            if (cible == null || cible.trim().length() == 0) {
                cible = "";
            }
        }

        return cible;
    }

}
