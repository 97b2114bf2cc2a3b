/*
 * Draws a square image covered by a dark layer, with a play icon centred on top and a state-driven
 * foreground highlight above everything. init loads the drawables and paint, and onSizeChanged
 * caches the full-view and icon bounds. drawableStateChanged forwards pressed states to the
 * foreground, and onDraw paints the layers in that order.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

public class PlayImageView extends SquareImageView {

    /**
     * Converted from 32dp to pixels once, when the class is loaded.
     */
    private static final int fPLAY_SIZE = MeasuresUtils.DpToPx(32);

    private Drawable mPlayDrawable;
    private Paint mDarkPaint;

    private Rect mCachedBounds = new Rect();
    private Rect mPlayBounds = new Rect();
    private Drawable mForegroundDrawable;

    public PlayImageView(Context context) {
        super(context);
        init(context);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPlayDrawable = ContextCompat.getDrawable(context, R.drawable.ic_action_play_circle_outline_dark);

        mDarkPaint = new Paint();
        mDarkPaint.setColor(getResources().getColor(R.color.dark_layer));

        setBackgroundColor(0);
        setPadding(0, 0, 0, 0);

        mForegroundDrawable = ContextCompat.getDrawable(context, R.drawable.blue_foreground_selector);
        if (mForegroundDrawable != null) {
            // Registering the view as the drawable's callback lets selector transitions ask this
            // view to redraw.
            mForegroundDrawable.setCallback(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCachedBounds.set(0, 0, w, h);

        int x = (w - fPLAY_SIZE) / 2;
        // Both offsets come from the width, which centres the icon only because the square parent
        // makes w equal h; for w = h = 200 and a 96px icon, x = y = 52 and the bounds run from 52
        // to 148.
        int y = (w - fPLAY_SIZE) / 2;
        mPlayBounds.set(x, y, w - x, h - y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForegroundDrawable != null && mForegroundDrawable.isStateful()) {
            mForegroundDrawable.setState(getDrawableState());
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the dark paint, which fills the whole canvas, dims it.
        super.onDraw(canvas);

        // Draw dark layer
        canvas.drawPaint(mDarkPaint);

        // Draw play
        canvas.save();
        mPlayDrawable.setBounds(mPlayBounds);
        mPlayDrawable.draw(canvas);
        canvas.restore();

        if (mForegroundDrawable != null) {
            mForegroundDrawable.setBounds(mCachedBounds);
            mForegroundDrawable.draw(canvas);
        }
    }
}
