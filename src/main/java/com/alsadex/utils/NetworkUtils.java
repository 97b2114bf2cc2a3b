package com.alsadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;

public class NetworkUtils {

    /**
     * True when a network connection of any kind is up.
     */
    public static boolean hasNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is up and goes through Wi-Fi.
     */
    public static boolean hasWiFi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service there is no active network, so hasNetwork and hasWiFi both
        // answer false instead of failing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
