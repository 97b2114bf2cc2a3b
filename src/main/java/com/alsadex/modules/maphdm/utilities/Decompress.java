/*
 * Builds, once when the class loads, the path of the app's cache folder under Android/data on
 * external storage.
 */
package com.alsadex.modules.maphdm.utilities;

import android.os.Environment;

import com.alsadex.Application;

public class Decompress
{
    public static String FILE_ASSETS_PREFIX = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Android/data/" + Application.getInstance().getPackageName() + "/cache/";
}
