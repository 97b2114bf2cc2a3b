// Stand-in for com.crashlytics.android.Crashlytics (no registry serves it): keeps the logs, exceptions and keys in memory, sends nothing.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final List<String> mLogs = new ArrayList<>();
    private final List<Throwable> mExceptions = new ArrayList<>();
    private final Map<String, Object> mKeys = new LinkedHashMap<>();

    /**
     * The kit started by Fabric.with, or null before that: as in Crashlytics, calls made before
     * Fabric is initialised are dropped.
     */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(String msg) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            synchronized (crashlytics) {
                crashlytics.mLogs.add(msg);
            }
        }
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null && throwable != null) {
            synchronized (crashlytics) {
                crashlytics.mExceptions.add(throwable);
            }
        }
    }

    public static void setString(String key, String value) {
        setKey(key, value);
    }

    public static void setLong(String key, long value) {
        setKey(key, value);
    }

    public static void setBool(String key, boolean value) {
        setKey(key, value);
    }

    private static void setKey(String key, Object value) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            synchronized (crashlytics) {
                // Keys pile up without limit here, unlike Crashlytics, which keeps at most 64
                // custom keys.
                crashlytics.mKeys.put(key, value);
            }
        }
    }

}
