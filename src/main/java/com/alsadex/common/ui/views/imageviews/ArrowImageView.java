/*
 * ImageView that, when built in code, shows a chevron drawn by a nested drawable. The drawable
 * reports a fixed square intrinsic size and rebuilds its path in onBoundsChange on a 24-unit grid
 * fitted to the smaller side of its bounds. It strokes the path with rounded caps and joins. The
 * layout constructors leave the image to the XML attributes.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing a right pointing arrow (chevron) when made in code, as at the end of a list
 * row. Declared in a layout, it shows the image it is given like any ImageView.
 */
public class ArrowImageView extends ImageView {

    private static final int ARROW_SIZE_DP = 24;
    private static final int ARROW_COLOR = 0x8A000000;

    public ArrowImageView(Context context) {
        super(context);
        // 24 dp in pixels becomes the intrinsic size, and CENTER then draws the arrow at that size
        // without scaling.
        setImageDrawable(new ArrowDrawable((int) (ARROW_SIZE_DP * getResources().getDisplayMetrics().density)));
        setScaleType(ScaleType.CENTER);
    }

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Chevron stroked in the middle of a square of the given size.
     */
    private static class ArrowDrawable extends Drawable {

        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowDrawable(int size) {
            mSize = size;
            mPaint.setColor(ARROW_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is 1/12 of the size, so a 24 px arrow has a 2 px stroke.
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // One unit is 1/24 of the smaller side, on a 24x24 grid centred in the bounds. The
            // points (9,6), (15,12) and (9,18) form the chevron. In 48x48 bounds a unit is 2 px,
            // so the tip lands at (30,24).
            float unit = Math.min(bounds.width(), bounds.height()) / 24f;
            float left = bounds.exactCenterX() - 12 * unit;
            float top = bounds.exactCenterY() - 12 * unit;
            mPath.reset();
            mPath.moveTo(left + 9 * unit, top + 6 * unit);
            mPath.lineTo(left + 15 * unit, top + 12 * unit);
            mPath.lineTo(left + 9 * unit, top + 18 * unit);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            // The requested alpha is scaled by the color's own alpha byte (ARROW_COLOR >>> 24). A
            // full 255 keeps that byte, and 128 gives about half of it.
            mPaint.setAlpha(alpha * (ARROW_COLOR >>> 24) / 255);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
