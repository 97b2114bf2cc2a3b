/*
 * Reports which live feeds, twitter and news, the current event has, what they are called and in
 * which order they appear. Every value comes from the application's preferences under a key made
 * of the current event id and a suffix. A feed counts as present only when its stored name is
 * non-empty, and getOrderedTypes builds the display list from these checks.
 */
package com.alsadex.providers.moduleproviders;

import android.util.SparseArray;

import com.alsadex.Application;
import com.alsadex.sforl.R;

import java.util.ArrayList;

public class LiveModuleProvider extends ModuleProvider {
    private static LiveModuleProvider instance = null;

    /**
     * Created lazily with double-checked locking and replaced whenever instanceNullOrOld reports
     * the held one.
     */
    public static LiveModuleProvider getInstance() {
        if(instanceNullOrOld(instance)) {
            synchronized (LiveModuleProvider.class) {
                if(instanceNullOrOld(instance)) {
                    instance = new LiveModuleProvider();
                }
            }
        }
        return instance;
    }

    protected LiveModuleProvider() {
    }

    public static String menuId(){
        return "live";
    }

    public String getMenuId() {
        return menuId();
    }

    public boolean hasTwitter() {
        // For event 42 the key is "42_twitter_name"; a missing key reads as null.
        String twitterName = Application.getInstance().getPreferences().getString(Application.getInstance().getEventId() + "_twitter_name", null);

        return twitterName != null && twitterName.length() > 0;
    }

    public boolean hasNews() {
        String newsName = Application.getInstance().getPreferences().getString(Application.getInstance().getEventId() + "_news_name", null);
        return newsName != null && newsName.length() > 0;
    }

    public String getNewsName() {
        String newsName = Application.getInstance().getPreferences().getString(Application.getInstance().getEventId() + "_news_name", null);
        // A missing or empty name falls back to the localized string resource.
        return !(newsName != null && newsName.length() > 0) ? Application.getInstance().getString(R.string.news) : newsName;
    }

    public int getNewsOrder() {
        // Without a stored order the value is 0.
        return Application.getInstance().getPreferences().getInt(Application.getInstance().getEventId() + "_news_order", 0);
    }

    public String getTwitterName() {
        String twitterName = Application.getInstance().getPreferences().getString(Application.getInstance().getEventId() + "_twitter_name", null);
        return !(twitterName != null && twitterName.length() > 0) ? Application.getInstance().getString(R.string.twitter) : twitterName;
    }

    public int getTwitterOrder() {
        return Application.getInstance().getPreferences().getInt(Application.getInstance().getEventId() + "_twitter_order", 0);
    }

    /**
     * The SparseArray keeps its keys sorted ascending, so types come out by their stored order.
     * For example, twitter 2 and news 1 give [news, twitter]. When both orders are equal
     * (including both defaulting to 0), news is placed right after twitter.
     */
    public ArrayList<String> getOrderedTypes() {
        SparseArray<String> types = new SparseArray<String>();
        ArrayList<String> orderedTypes = new ArrayList<String>();
        boolean newsAfterTwitter = false;

        if (hasTwitter()) {
            int order = getTwitterOrder();
            types.put(order, "twitter");
        }

        if (hasNews()) {
            int order = getNewsOrder();
            // Twitter is inserted first, so a taken key always means twitter holds this order.
            // Putting news here would overwrite it, so a flag is set instead.
            if (types.indexOfKey(order) >= 0) {
                newsAfterTwitter = true;
            } else {
                types.put(order, "news");
            }
        }

        for (int i = 0; i < types.size(); i++) {
            orderedTypes.add(types.get(types.keyAt(i)));
        }

        if (newsAfterTwitter) {
            // Inserts news right after twitter. With both at order 0 the list goes from [twitter]
            // to [twitter, news].
            orderedTypes.add(orderedTypes.indexOf("twitter") + 1, "news");
        }

        return orderedTypes;
    }
}
