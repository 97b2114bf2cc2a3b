package com.alsadex.utils;

import android.net.Uri;

import java.util.Locale;

public class URLUtils {

    private static final String GOOGLE_DOC_VIEWER = "https://docs.google.com/viewer?embedded=true&url=";

    private static final String[] DOCUMENT_EXTENSIONS = {
            ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".pps", ".ppsx", ".xls", ".xlsx"
    };

    /**
     * A WebView can't show office documents or PDFs itself: their URL is wrapped in the Google Docs
     * viewer. Any other URL (or null) comes back unchanged.
     */
    public static String buildGoogleDocURL(String url) {
        if (url == null) {
            return null;
        }
        // Only the path is tested, so a query after ".pdf" does not hide the extension. Locale.US
        // lowercasing makes ".PDF" match in any device locale.
        String path = Uri.parse(url).getPath();
        if (path != null) {
            String lower = path.toLowerCase(Locale.US);
            for (String ext : DOCUMENT_EXTENSIONS) {
                if (lower.endsWith(ext)) {
                    // The whole URL is encoded so its own '?' and '&' stay inside the viewer's url
                    // parameter.
                    return GOOGLE_DOC_VIEWER + Uri.encode(url);
                }
            }
        }
        return url;
    }
}
