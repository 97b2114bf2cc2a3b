/*
 * Overrides only the loaded-bitmap case of the background target and draws the bitmap as the
 * background without smoothing; errors and placeholders still go through the parent.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

public class ColorsIndicatorImageView extends BackgroundTargetableImageView {

    /** Construct an instance directly */
    public ColorsIndicatorImageView(Context context) {
        super(context);
    }

    /** Construct an instance from XML */
    public ColorsIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ColorsIndicatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        // With dithering, filtering and anti-aliasing off, a small bitmap stretched across the
        // view keeps hard pixel edges and its exact colours instead of blending neighbours.
        bd.setDither(false);
        bd.setFilterBitmap(false);
        bd.setAntiAlias(false);

        setBackgroundDrawable(bd);
    }

}
