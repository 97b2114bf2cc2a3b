/*
 * Picasso request handler for URIs with the colors scheme. The URI's last path segment goes to
 * BitmapUtils.generateBitmapColorIndicator. The resulting bitmap is reported as loaded from disk,
 * and null is returned when no bitmap is produced.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class ColorsHandler extends RequestHandler {
    private Context mContext;

    public ColorsHandler(Context context) {
        // Keeping the application context means the handler never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return "colors".equals(scheme);
    }

    @Override
    public Result load(Request data, int i) {
        Bitmap b = decodeColors(data.uri);
        if(b != null){
            return new Result(b, Picasso.LoadedFrom.DISK);
        } else {
            return  null;
        }
    }

    private Bitmap decodeColors(Uri uri){
        return BitmapUtils.generateBitmapColorIndicator(uri.getLastPathSegment(), true);
    }
}
