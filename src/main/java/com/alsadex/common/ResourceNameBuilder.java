/*
 * Derives splash background file names from a URL, first passing it through the landscape/portrait
 * conversion; empty or null input yields null.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.utils.FileUtils;
import com.alsadex.utils.UIUtils;

public class ResourceNameBuilder {

    public static String makeSplashBackgroundUrl(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }

        oldUrl = UIUtils.getLandscapePortraitString(oldUrl);

        // The ratio and scale suffixes are inserted between the file name and its extension.
        return FileUtils.getFileName(oldUrl) + UIUtils.nearestRatioStr()
                + UIUtils.nearestScaleStr() + FileUtils.getFileExt(oldUrl);
    }

    public static String makeSplashBackgroundUrlWithoutRatio(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }

        oldUrl = UIUtils.getLandscapePortraitString(oldUrl);

        return oldUrl;
    }
}
