/*
 * Resolves where map data files live and opens the map configuration streams, preferring an
 * event-specific folder under the app's external files directory and falling back to a module
 * folder under Android/data on shared storage. Each public method checks EXTERNAL_STORAGE_FILES:
 * while it is true, as initialized, the method uses the paths built here; otherwise it hands the
 * call to MapUtil's method of the same name. initBaseProjectPath fills the shared static SDPath
 * and BASE_PROJECT_PATH, and both getStoragePath overloads call it lazily while BASE_PROJECT_PATH
 * is empty. checkFileInAssert and the two-argument getAssertPath read SDPath without initializing
 * it, so they see an empty prefix until initBaseProjectPath has run.
 */
package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExternalStorageMapUtil {

    private static boolean EXTERNAL_STORAGE_FILES = true;

    public static String SDPath = "";
    /**
     * Module folder name appended to SDPath and to the map config path; it is read at call time,
     * so it must be set before initBaseProjectPath and getMapConfigFile run.
     */
    public static String moduleId = "";

    private static String MAPCORE_DATA_FOLDER = "mapcore_data";

    /**
     * Volatile so a value written by one thread's lazy initialization is visible to other threads;
     * the empty check and the initialization are not locked, so two threads may both compute it.
     */
    private static volatile String BASE_PROJECT_PATH = "";

    public static String initBaseProjectPath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            final File file = context.getExternalFilesDir(null);
            if (file != null) {
                // SDPath is built from the shared storage root rather than taken from file, e.g.
                // package com.x and moduleId m7 give <root>/Android/data/com.x/mapcore_data/m7.
                // Both fields are set only when getExternalFilesDir returns non-null; otherwise
                // their earlier values stay and the possibly empty BASE_PROJECT_PATH is returned.
                SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/" +
                        MAPCORE_DATA_FOLDER + "/" + moduleId;
                BASE_PROJECT_PATH = file.getAbsolutePath() + File.separator + Application.getInstance().getEventId();
            }
            return BASE_PROJECT_PATH;
        } else {
            return MapUtil.initBaseProjectPath(context);
        }
    }

    public static String getStoragePath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                initBaseProjectPath(context);
            }

            // Still empty means the external files directory was unavailable; the event id alone
            // is then returned as a relative path, e.g. event 42 gives "42".
            if (!TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                return BASE_PROJECT_PATH;
            }
            // fallback to assert stored files
            return getAssertPath(context);
        } else {
            return MapUtil.getStoragePath(context);
        }
    }

    public static String getStoragePath(Context context, String fileName) {
        if (EXTERNAL_STORAGE_FILES) {
            if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                initBaseProjectPath(context);
            }

            String path;
            // The folder's existence, not the file's, picks the branch: once the event folder
            // exists the joined path is returned even if fileName is absent, which the log line
            // only reports. An empty base path counts as missing and goes to the SDPath fallback.
            if (new File(BASE_PROJECT_PATH).exists()) {
                path = BASE_PROJECT_PATH + File.separator + fileName;
                Log.d("ExternalStorageMapUtil", "File1 " + path + " exist: " + (new File(path)).exists());
            } else {
                path = getAssertPath(context, fileName);
            }

            return path;
        } else {
            return MapUtil.getStoragePath(context, fileName);
        }
    }

    public static String getAssertPath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            return String.valueOf(Application.getInstance().getEventId());
        } else {
            return MapUtil.getAssertPath(context);
        }
    }

    /**
     * Despite the name, checkFileInAssert here tests SDPath on the file system, so a hit returns
     * "<SDPath>/<fileName>" and a miss returns "<SDPath>/hdmmap/<fileName>".
     */
    public static String getAssertPath(Context context, String fileName) {
        return EXTERNAL_STORAGE_FILES ?
                (checkFileInAssert(context, fileName) ?
                        SDPath + File.separator + fileName :
                        (SDPath + "/hdmmap" + File.separator + fileName)) :
                MapUtil.getAssertPath(context, fileName);
    }

    public static boolean checkFileInAssert(Context context, String fileName) {
        if (EXTERNAL_STORAGE_FILES) {
            boolean result = false;
            try {
                // Any exception is logged and reported as false, which sends getAssertPath to the
                // hdmmap subfolder.
                result = (new File(SDPath, fileName)).exists();
            } catch (Exception e) {
                Log.e("ExternalStorageMapUtil", "Error - checkFileInAssert", e);
            }
            return result;
        } else {
            return MapUtil.checkFileInAssert(context, fileName);
        }
    }

    public static String getMapConfigFile(Context context) {
        // Built from the storage root directly instead of from SDPath, so it is complete even
        // before initBaseProjectPath has run; with package com.x and moduleId m7 it ends in
        // Android/data/com.x/mapcore_data/m7/hdmmap/map_resources.plist.
        return EXTERNAL_STORAGE_FILES ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/" +
                        MAPCORE_DATA_FOLDER + "/" + moduleId + "/hdmmap/map_resources.plist" :
                MapUtil.getMapConfigFile(context);
    }
    public static InputStream getMapConfigIO(Context context) throws IOException {
        if (EXTERNAL_STORAGE_FILES) {
            final String path = getMapConfigFile(context);
            Log.d("ExternalStorageMapUtil", "PATH for config file:" + path);
            final File file = new File(path);
            // Both branches open plain files, so if neither exists FileInputStream throws
            // FileNotFoundException, an IOException; the caller owns the returned stream and must
            // close it.
            return file.exists() ?
                    new FileInputStream(file) :
                    new FileInputStream(new File(getAssertPath(context, "map_resources.plist")));
        } else {
            return MapUtil.getMapConfigIO(context);
        }
    }

    public static String getMapVisibilityConfigFile(Context context) {
        // Unlike the map config file, this one is looked up in the event folder first, through
        // getStoragePath.
        return EXTERNAL_STORAGE_FILES ?
                getStoragePath(context, "map_visibility.json") :
                MapUtil.getMapVisibilityConfigFile(context);
    }

    public static InputStream getMapVisibilityConfigIO(Context context) throws IOException {
        if (EXTERNAL_STORAGE_FILES) {
            final String path = getMapVisibilityConfigFile(context);
            Log.d("ExternalStorageMapUtil", "PATH for visibility config file:" + path);
            final File file = new File(path);
            return file.exists() ?
                    new FileInputStream(file) :
                    new FileInputStream(new File(getAssertPath(context, "map_visibility.json")));
        } else {
            return MapUtil.getMapVisibilityConfigIO(context);
        }
    }
}
