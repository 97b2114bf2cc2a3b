/*
 * Reads the version published on the app's Google Play page and, when it is above the installed
 * versionName, shows a dialog that opens the store. Builder.create builds the checker and runs
 * check at once. check reads the last check time and the installed version on the calling thread.
 * It then starts a thread for the download and the parsing, and posts the dialog to the main
 * looper. The activity is held through a WeakReference and read again before the dialog, so an
 * activity that is collected or finishing gets no dialog.
 */
package com.alsadex.libs.gpversionchecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.libs.gpversionchecker.base.CheckingStrategy;
import com.alsadex.sforl.R;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Looks up the version of the app published on Google Play and, when it is newer than the
 * installed one, offers to open the store page.
 */
public class GPVersionChecker {

    private static final String PREFS = "gpversionchecker";
    private static final String KEY_LAST_CHECK = "last_check";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?hl=en&id=";
    // The version appears as "softwareVersion">1.2.3< in older pages, [[["1.2.3"]] in newer ones.
    private static final Pattern[] VERSION_PATTERNS = {
            Pattern.compile("itemprop=\"softwareVersion\">\\s*([0-9][0-9.]*)\\s*<"),
            Pattern.compile("\\[\\[\\[\"([0-9]+(?:\\.[0-9]+)+)\"\\]\\]")
    };

    /**
     * Held weakly; when the activity has been collected, check and showDialog return without doing
     * anything.
     */
    private final WeakReference<Activity> mActivity;
    private final CheckingStrategy mStrategy;

    private GPVersionChecker(Activity activity, CheckingStrategy strategy) {
        mActivity = new WeakReference<>(activity);
        mStrategy = strategy;
    }

    private void check() {
        final Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With ONE_PER_DAY, a check less than 24 hours after the last recorded one stops here; a
        // missing record reads as 0, so the first check always runs.
        if (mStrategy == CheckingStrategy.ONE_PER_DAY && now - prefs.getLong(KEY_LAST_CHECK, 0) < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        // The time is saved before the download, so a check whose download fails still counts for
        // the day.
        prefs.edit().putLong(KEY_LAST_CHECK, now).apply();

        final String packageName = activity.getPackageName();
        final String installed;
        try {
            // If the package cannot be found, nothing is checked.
            installed = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String published = fetchPublishedVersion(packageName);
                // A failed download or a page with no version gives null, and then no dialog.
                if (published != null && isNewer(published, installed)) {
                    // Android dialogs are built on the main thread, hence the post to the main
                    // looper from this background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(packageName);
                        }
                    });
                }
            }
        }, "GPVersionChecker").start();
    }

    private static String fetchPublishedVersion(String packageName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(STORE_PAGE + packageName).openConnection();
            // 10 s to connect and 10 s per read; a timeout is an IOException, which is logged and
            // ends the check with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any answer other than 200 gives null without reading the page.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            String page = StreamUtils.getInflatedString(in);
            return page == null ? null : findVersion(page);
        } catch (IOException e) {
            Timber.w(e, "Cannot read the store page of %s", packageName);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Patterns are tried in order and the first match wins; group 1 is the bare version, for
     * example 2.4.1.
     */
    static String findVersion(String page) {
        for (Pattern pattern : VERSION_PATTERNS) {
            Matcher m = pattern.matcher(page);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /**
     * Compares dotted versions number by number: "1.10" is newer than "1.9".
     */
    static boolean isNewer(String published, String installed) {
        // Without an installed version, nothing counts as newer.
        if (installed == null) {
            return false;
        }
        String[] p = published.split("\\.");
        // The installed name is cut at its first character that is neither a digit nor a dot, so
        // 1.2.3-beta compares as 1.2.3.
        String[] i = installed.replaceAll("[^0-9.].*$", "").split("\\.");
        // Missing parts count as 0, so 1.2 against 1.2.0 is equal and not newer. For 1.10 against
        // 1.9, the first parts are equal and the second differ, 10 > 9, so it is newer.
        for (int k = 0; k < Math.max(p.length, i.length); k++) {
            int pv = k < p.length ? parse(p[k]) : 0;
            int iv = k < i.length ? parse(i[k]) : 0;
            if (pv != iv) {
                return pv > iv;
            }
        }
        return false;
    }

    /**
     * A part that is not a number counts as 0 instead of ending the comparison.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showDialog(final String packageName) {
        final Activity activity = mActivity.get();
        // The activity may be gone or closing by the time the download ends; then no dialog is
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_available)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market link opens the store app; when no app handles it, the web
                            // store page is opened instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;
        /**
         * ALWAYS unless setCheckingStrategy sets another strategy.
         */
        private CheckingStrategy mStrategy = CheckingStrategy.ALWAYS;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setCheckingStrategy(CheckingStrategy strategy) {
            mStrategy = strategy;
            return this;
        }

        /**
         * Starts the check in the background.
         */
        public GPVersionChecker create() {
            GPVersionChecker checker = new GPVersionChecker(mActivity, mStrategy);
            // Only the download runs in the background; the preference and package reads in check
            // are done before create returns.
            checker.check();
            return checker;
        }
    }
}
