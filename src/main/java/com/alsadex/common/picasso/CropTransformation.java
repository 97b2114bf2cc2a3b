/*
 * Crops every image to a fixed width and height measured from its top-left corner. A source that
 * already has that size is returned untouched.
 */
package com.alsadex.common.picasso;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {
    private Rect mRect;

    public CropTransformation(int width, int height){
        mRect = new Rect(0, 0, width, height);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if(source.getWidth() == mRect.width() && source.getHeight() == mRect.height()){
            return source;
        }

        // The source must be at least width by height, otherwise createBitmap throws.
        Bitmap croppedBitmap = Bitmap.createBitmap(source, mRect.left, mRect.top, mRect.width(), mRect.height());
        if(croppedBitmap != source){
            // Free bitmap
            source.recycle();
        }

        return croppedBitmap;
    }

    @Override
    public String key() {
        // A 100 by 50 crop gives the key CropTransformation-0-0-100-50, so different crop sizes
        // are cached apart.
        return String.format("CropTransformation-%d-%d-%d-%d", mRect.left, mRect.top, mRect.width(), mRect.height());
    }
}
