package com.alsadex.modules.profile.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation cropping the picture to the circle of its centred square, with a white
 * ring of the given width (dp, none at 0) around it. The circle can be filled with a color under
 * the picture, e.g. for an icon with transparent parts.
 */
public class CircleTransform implements Transformation {

    private static final int BORDER_COLOR = Color.WHITE;

    private final int mBorderWidth;
    private final boolean mTransparentBackground;
    private final String mBackgroundColor;

    /**
     * @param borderWidth width of the ring, in dp
     */
    public CircleTransform(int borderWidth) {
        this(borderWidth, true, null);
    }

    /**
     * @param borderWidth width of the ring, in dp
     * @param transparentBackground false to fill the circle with backgroundColor
     * @param backgroundColor color as "#RRGGBB"
     */
    public CircleTransform(int borderWidth, boolean transparentBackground, String backgroundColor) {
        mBorderWidth = borderWidth;
        mTransparentBackground = transparentBackground;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Centred square, e.g. 300x200 gives size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // For a source that is already square, createBitmap can return the source itself. It is
        // then recycled further down as squared.
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        if (squared != source) {
            // Picasso requires that the source is recycled when a different bitmap is returned.
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        // Ring width in pixels, taken from the system density and capped at the radius so the
        // picture's radius never goes negative. For example, 2 dp at density 3 gives 6 px.
        float border = mBorderWidth > 0 ? Math.min(mBorderWidth * Resources.getSystem().getDisplayMetrics().density, radius) : 0;

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!mTransparentBackground && mBackgroundColor != null) {
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.parseColor(mBackgroundColor));
            canvas.drawCircle(radius, radius, radius, backgroundPaint);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The picture fills the circle inside the ring.
        canvas.drawCircle(radius, radius, radius - border, paint);

        if (border > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(border);
            borderPaint.setColor(BORDER_COLOR);
            // A stroke is centred on its path, so a path at radius - border/2 keeps the ring flush
            // with the edge. For example, radius 100 and border 6 give a path at 97 and a ring
            // covering 94 to 100.
            canvas.drawCircle(radius, radius, radius - border / 2f, borderPaint);
        }

        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key holds all three settings, so Picasso caches differently set-up transforms apart.
        return "circle(" + mBorderWidth + "," + mTransparentBackground + "," + mBackgroundColor + ")";
    }
}
