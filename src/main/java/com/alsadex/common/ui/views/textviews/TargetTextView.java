/*
 * Serves as a Picasso Target so that the placeholder, loaded bitmap or error drawable of an image
 * load lands in the left compound slot, and separately builds circled action icons for any of the
 * four slots. setIconColor and setCircleColor must be called before
 * setCompoundDrawableWithCircleBackground for their tints to apply, because the colors are read
 * only while the layered drawable is built.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * TextView that shows a Picasso-loaded image as its left compound drawable.
 */
public class TargetTextView extends TextView implements Target {


    /**
     * Zero means no tint is applied, and the same holds for mCircleColor, so a color whose int
     * value is 0 cannot serve as a tint.
     */
    private int mIconColor = 0;
    private int mCircleColor = 0;

    public TargetTextView(Context context) {
        super(context);
    }

    public TargetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Passing null for the other three sides clears any top, right or bottom drawable set
        // earlier; the two callbacks below do the same.
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setCompoundDrawablesWithIntrinsicBounds(errorDrawable, null, null, null);

    }


    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setCompoundDrawablesWithIntrinsicBounds(placeHolderDrawable, null, null, null);

    }

    public void setIconColor(int color) {
        mIconColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCompoundDrawableWithCircleBackground( Context context, int resId, int region )
    {
        Drawable drawable = ContextCompat.getDrawable( context, resId );
        setCompoundDrawableWithCircleBackground(context, drawable, region);
    }

    // region: 0 = left, 1 = top, 2 = right, 3 = bottom
    public void setCompoundDrawableWithCircleBackground( Context context, Drawable drawable, int region ) {
        // The icon is resized to a square of lns_details_action_icon_size on each side before
        // layering.
        Drawable resizedIcon = DrawableUtils.resizeDrawable(getResources(), drawable,
                (int)getResources().getDimension(R.dimen.lns_details_action_icon_size),
                (int)getResources().getDimension(R.dimen.lns_details_action_icon_size));
        if( mIconColor != 0 )
        ColorUtils.setColorToDrawable(resizedIcon, mIconColor);

        Drawable circleDrawable= ContextCompat.getDrawable(context, R.drawable.lns_action_button_circle_background);
        if( mCircleColor != 0 )
            ColorUtils.setColorToDrawable(circleDrawable, mCircleColor);

        Drawable[] layers = { circleDrawable, resizedIcon };
        LayerDrawable layerDrawable=new LayerDrawable(layers);
        Drawable iconDrawable = layerDrawable;
        // Layer 0, the circle, has no inset and fills the layer bounds; layer 1, the icon, is
        // inset 3dp on every side so a ring of the circle shows around it.
        layerDrawable.setLayerInset(
                0,
                0,
                0,
                0,
                0
        );

        layerDrawable.setLayerInset(
                1,
                MeasuresUtils.DpToPx(3),
                MeasuresUtils.DpToPx(3),
                MeasuresUtils.DpToPx(3),
                MeasuresUtils.DpToPx(3)
        );

        // The current drawables are read first so only the slot named by region changes and the
        // other three are reapplied as they were; a region outside 0 to 3 leaves all four
        // unchanged.
        Drawable left = getCompoundDrawables()[0];
        Drawable top = getCompoundDrawables()[1];
        Drawable right = getCompoundDrawables()[2];
        Drawable bottom = getCompoundDrawables()[3];
        switch (region) {
            case 0:
                left = iconDrawable;
                break;
            case 1:
                top = iconDrawable;
                break;
            case 2:
                right = iconDrawable;
                break;
            case 3:
                bottom = iconDrawable;
                break;
        }
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    }
}
