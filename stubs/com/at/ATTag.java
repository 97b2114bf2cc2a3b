// Stand-in for AT Internet's com.at.ATTag (no registry serves it): keeps the hits it is given in an offline list, sends nothing.
package com.at;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ATTag {

    public enum OfflineMode {
        OfflineModeRequired
    }

    private static ATTag sInstance;

    private final List<String> mHitsOffline = new ArrayList<>();
    private String mSubdomain;
    private String mSiteId;
    private String mLevel2;
    private OfflineMode mOfflineMode = OfflineMode.OfflineModeRequired;

    private ATTag() {
    }

    public static ATTag init(Context context, String subdomain, String siteId) {
        return init(context, subdomain, siteId, null);
    }

    /**
     * One tag per process, as in the AT library: each init sets the subdomain, site and default
     * level 2 of later hits, and keeps the hits stored so far.
     */
    public static synchronized ATTag init(Context context, String subdomain, String siteId, String level2) {
        if (sInstance == null) {
            sInstance = new ATTag();
        }
        sInstance.mSubdomain = subdomain;
        sInstance.mSiteId = siteId;
        sInstance.mLevel2 = level2;
        return sInstance;
    }

    static synchronized ATTag getInstance() {
        return sInstance;
    }

    public synchronized void setOfflineMode(OfflineMode offlineMode) {
        mOfflineMode = offlineMode;
    }

    /**
     * There is no collector to reach, so the stored hits stay in the offline list.
     */
    public synchronized void sendNow() {
    }

    public synchronized int getNbHitsOffline() {
        return mHitsOffline.size();
    }

    /**
     * Deletes the oldest hits, at most as many as are stored.
     */
    public synchronized void deleteHitsOffline(int count) {
        int n = Math.min(Math.max(count, 0), mHitsOffline.size());
        mHitsOffline.subList(0, n).clear();
    }

    /**
     * Builds the hit from the tag's site and the given parameters and stores it: with nothing
     * sent, every hit goes to the offline list whatever the offline mode.
     */
    synchronized void addHit(String params, boolean hasLevel2) {
        StringBuilder hit = new StringBuilder("https://").append(mSubdomain).append(".xiti.com/hit.xiti?s=").append(mSiteId);
        if (!hasLevel2 && mLevel2 != null) {
            hit.append("&s2=").append(Uri.encode(mLevel2));
        }
        hit.append(params);
        mHitsOffline.add(hit.toString());
    }
}
