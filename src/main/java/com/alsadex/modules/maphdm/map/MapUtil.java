/*
 * Resolves map data locations when bundled files come from the APK assets: a per-event folder
 * under the external files directory is tried first, and files missing there come from the asset
 * folder named by the event id or from a shared hdmmap asset folder. BASE_PROJECT_PATH is filled
 * lazily by the storage getters. The config stream methods check the resolved path on disk and
 * otherwise open the asset path through AssetManager.
 */
package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class MapUtil {

    private static volatile String BASE_PROJECT_PATH = "";

    public static String initBaseProjectPath(Context context) {
        final File file = context.getExternalFilesDir(null);
        if (file != null) {
            // Left unchanged when external storage is unavailable, so a later call retries while
            // the field is still empty.
            BASE_PROJECT_PATH = file.getAbsolutePath() + File.separator + Application.getInstance().getEventId();
        }
        return BASE_PROJECT_PATH;
    }

    public static String getStoragePath(Context context) {
        if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            initBaseProjectPath(context);
        }

        if (!TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            return BASE_PROJECT_PATH;
        }
        // fallback to assert stored files
        return getAssertPath(context);
    }

    public static String getStoragePath(Context context, String fileName) {
        if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            initBaseProjectPath(context);
        }

        String path;
        // If the event folder is absent, including when BASE_PROJECT_PATH is empty, an
        // asset-relative path is returned, and the config stream methods then test that relative
        // string as a file.
        if (new File(BASE_PROJECT_PATH).exists()) {
            path = BASE_PROJECT_PATH + File.separator + fileName;
            Log.d("MapDemo", "File1 " + path + " exist: " + (new File(path)).exists());
        } else {
            path = getAssertPath(context, fileName);
        }

        return path;
    }

    public static String getAssertPath(Context context) {
        return String.valueOf(Application.getInstance().getEventId());
    }
    public static String getAssertPath(Context context, String filename) {
        // E.g. event 42 with the file in its asset folder gives "42/map_resources.plist";
        // otherwise "hdmmap/map_resources.plist" is returned without checking that it exists.
        return checkFileInAssert(context, filename) ?
                getAssertPath(context) + File.separator + filename :
                "hdmmap" + File.separator + filename;
    }

    public static boolean checkFileInAssert(Context context, String fileName) {
        boolean result = false;
        try {
            final String assertPath = getAssertPath(context);

            // Lists only the direct entries of the event's asset folder; any failure is logged and
            // treated as absent, which sends callers to hdmmap.
            String[] listFiles = context.getResources().getAssets().list(assertPath);
            result = Arrays.asList(listFiles).contains(fileName);
        } catch (Exception e) {
            Log.e("MapDemo", "Error - checkFileInAssert", e);
        }
        return result;
    }

    public static String getMapConfigFile(Context context) {
        return getStoragePath(context, "map_resources.plist");
    }

    public static InputStream getMapConfigIO(Context context) throws IOException {
        final String path = getMapConfigFile(context);
        Log.d("MapDemo", "PATH for config file:" + path);
        final File file = new File(path);
        // The disk copy wins; otherwise the asset path is opened, which throws IOException if that
        // asset is missing. The caller closes the stream.
        return file.exists() ?
                new FileInputStream(file) :
                context.getAssets().open(getAssertPath(context, "map_resources.plist"));
    }

    public static String getMapVisibilityConfigFile(Context context) {
        return getStoragePath(context, "map_visibility.json");
    }

    public static InputStream getMapVisibilityConfigIO(Context context) throws IOException {
        final String path = getMapVisibilityConfigFile(context);
        Log.d("MapDemo", "PATH for visibility config file:" + path);
        final File file = new File(path);
        return file.exists() ?
                new FileInputStream(file) :
                context.getAssets().open(getAssertPath(context, "map_visibility.json"));
    }
}
