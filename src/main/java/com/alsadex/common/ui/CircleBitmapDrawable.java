/*
 * Draws a bitmap as a disc, optionally with a ring around it. The constructor wraps the bitmap in
 * a clamped BitmapShader on an anti-aliased paint. onBoundsChange sets the shader's matrix for a
 * centre crop into the bounds, and draw paints a circle with that paint, so the bitmap shows only
 * inside it. The ring is a stroke drawn last; its width is kept in mBorderWidth, which is 0
 * without a border.
 */
package com.alsadex.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cropped to the biggest circle of its bounds (centred, scaled to fill it), with an
 * optional ring of a given color around it.
 */
public class CircleBitmapDrawable extends Drawable {

    private static final int BORDER_WIDTH_DP = 2;

    private final Bitmap mBitmap;
    private final BitmapShader mShader;
    private final Paint mPaint;
    private final Paint mBorderPaint;
    private final float mBorderWidth;
    private final Matrix mShaderMatrix = new Matrix();

    public CircleBitmapDrawable(Context context, Bitmap bitmap) {
        this(context, bitmap, 0, false);
    }

    /**
     * @param borderColor color of the ring drawn around the picture
     */
    public CircleBitmapDrawable(Context context, Bitmap bitmap, int borderColor) {
        this(context, bitmap, borderColor, true);
    }

    private CircleBitmapDrawable(Context context, Bitmap bitmap, int borderColor, boolean hasBorder) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);

        if (hasBorder) {
            // Border width in pixels: 2 dp at density 3 gives 6 px.
            mBorderWidth = BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density;
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(borderColor);
        } else {
            mBorderWidth = 0;
            mBorderPaint = null;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Centre crop of the bitmap into the bounds.
        float scale = Math.max(bounds.width() / (float) mBitmap.getWidth(), bounds.height() / (float) mBitmap.getHeight());
        // The larger ratio makes the bitmap cover both dimensions. A 100x50 bitmap in 200x200
        // bounds scales by 4 to 400x200, and the translate then shifts x by (200 - 400) / 2 = -100
        // to centre it.
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2f);
        mShader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        // The picture's radius is reduced by the full border width. The ring's stroke is centred
        // on radius minus half the width, so the ring spans from radius - mBorderWidth to radius
        // and stays inside the bounds.
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mPaint);
        if (mBorderPaint != null) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        if (mBorderPaint != null) {
            mBorderPaint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the picture's paint takes the filter; the ring keeps its color.
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
