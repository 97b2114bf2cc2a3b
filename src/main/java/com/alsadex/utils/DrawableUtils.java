/*
 * Drawable helpers that tint, set as a view background or redraw at a fixed size. The tint changes
 * a mutated drawable in place and returns it. The resize draws a copy into a new ARGB_8888 bitmap.
 */
package com.alsadex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableUtils {

    /**
     * Tints a mutated copy of the drawable with the colour and returns it (null stays null).
     */
    public static Drawable withColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() stops the tint from reaching other drawables loaded from the same resource,
        // which would otherwise share its state.
        Drawable mutated = drawable.mutate();
        mutated.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mutated;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Draws the drawable into a bitmap of the given size.
     */
    public static Drawable resizeDrawable(Resources resources, Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        // createBitmap throws on a zero or negative size, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing a fresh copy keeps setBounds from moving the caller's drawable; only a drawable
        // without constant state is drawn, and so resized, itself.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable(resources).mutate() : drawable;
        copy.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        copy.draw(canvas);
        return new BitmapDrawable(resources, bitmap);
    }
}
