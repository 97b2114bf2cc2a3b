/*
 * Picasso transformation that shrinks the image and then blurs the smaller copy. For example,
 * where DpToPx(2) returns 4 and DpToPx(8) returns 16, an 800x600 source becomes 200x150 and is
 * blurred with radius 16. The radius is capped at 25.
 */
package com.alsadex.common.picasso;

import android.graphics.Bitmap;

import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int scale = MeasuresUtils.DpToPx(2);
        float radius = Math.min(25, MeasuresUtils.DpToPx(8));

        Bitmap scaledBitmap =  Bitmap.createScaledBitmap(source, source.getWidth() / scale, source.getHeight() / scale, true);
        Bitmap blurredBitmap = BitmapUtils.blurBitmap(scaledBitmap, radius);

        // Free bitmaps
        if(blurredBitmap != scaledBitmap){
            scaledBitmap.recycle();
        }

        if(blurredBitmap != source){
            source.recycle();
        }

        return blurredBitmap;
    }

    @Override
    public String key() {
        return "blur()";
    }
}
