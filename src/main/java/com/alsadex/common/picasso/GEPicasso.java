/*
 * Builds one shared Picasso instance that uses GEDownloader and ColorsHandler and logs failed
 * loads. Helpers start a load with a colour placeholder taken from the URL's placeholder query
 * parameter.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import timber.log.Timber;

public class GEPicasso {
    private static Picasso singleton = null;

    /**
     * The instance is created on the first call, with whatever context is passed then, and reused
     * afterwards.
     */
    public static Picasso with(Context context) {
        if (singleton == null) {
            singleton = new Picasso.Builder(context)
                    .downloader(new GEDownloader(context))
                    .addRequestHandler(new ColorsHandler(context))
                    .listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            Timber.w(exception, "Picasso failed for uri %s", uri);
                        }
                    })
                    .build();
        }
        return singleton;
    }

    public static RequestCreator loadWithPlaceHolder(Context context, String url){
        return loadWithPlaceHolder(context, url, 0);
    }

    public static RequestCreator loadWithPlaceHolder(Context context, String url, int defaultColor){
        Uri uri = Uri.parse(url);
        RequestCreator requestCreator = GEPicasso.with(context).load(uri);
        int placeholder = getPlaceholder(uri, defaultColor);

        // Zero means no placeholder, and -1 (opaque white) is used only when it equals the
        // default. A query value parsing to -1 with default 0 gives no placeholder. Default -1
        // with no parameter gives a white one.
        if(placeholder != 0 && (placeholder != -1 || placeholder == defaultColor)){
            requestCreator.placeholder(new ColorDrawable(placeholder));
        }
        return requestCreator;
    }

    public static int getPlaceholder(String url, int defaultColor){
        return getPlaceholder(Uri.parse(url), defaultColor);
    }

    public static int getPlaceholder(Uri uri, int defaultColor){
        String placeholderStr = uri.getQueryParameter("placeholder");

        //Manage placeholder param
        if(!TextUtils.isEmpty(placeholderStr)){
            try{
                // A parse failure is logged and the given default colour is kept.
                defaultColor = ColorUtils.parseColor(placeholderStr, defaultColor);
            }catch (Exception e){
                Timber.e("Cannot parse color %s", placeholderStr);
            }
        }

        return defaultColor;
    }
}
