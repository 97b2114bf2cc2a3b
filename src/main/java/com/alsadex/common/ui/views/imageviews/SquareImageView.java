/*
 * Measures itself as a square: the parent class measures first, then one measured side is copied
 * onto the other.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alsadex.R;

/**
 * ImageView which will do his best to be square.
 */
public class SquareImageView extends DisablableImageView {

    private boolean mSquaredOnHeight = false;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);

            // Index 0 is the first attribute of the SquareImageView styleable; true takes the side
            // from the height instead of the width.
            mSquaredOnHeight = a.getBoolean(0, false);

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a measured 300 x 200, the result is 300 x 300, or 200 x 200 when squared on height.
        int measuredSize = (mSquaredOnHeight ? getMeasuredHeight() : getMeasuredWidth());
        setMeasuredDimension(measuredSize, measuredSize);
    }

}
