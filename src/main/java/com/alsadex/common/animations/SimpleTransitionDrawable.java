/*
 * Draws mFrom alone until transitionTo sets mTo. During the fade, each draw paints mFrom and then
 * paints mTo with an alpha that grows from 0 to the current alpha over mDuration milliseconds,
 * then asks for another frame. When progress reaches 1, draw promotes mTo to mFrom. This drawable
 * is the callback of both children, so their invalidations and schedules pass up to its own
 * callback.
 */
package com.alsadex.common.animations;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Drawable showing one drawable, that fades into another one with transitionTo. Once the fade
 * is over, the new drawable is the one shown, and the next transitionTo starts from it.
 */
public class SimpleTransitionDrawable extends Drawable implements Drawable.Callback {

    private Drawable mFrom;
    private Drawable mTo;
    private long mStartTime;
    private int mDuration;
    private int mAlpha = 255;

    public SimpleTransitionDrawable(Drawable drawable) {
        mFrom = drawable;
        mFrom.setCallback(this);
    }

    /**
     * Fades from the drawable shown (or the target of a running fade) to this one.
     */
    public void transitionTo(Drawable drawable, int duration) {
        // A fade still running is cut short: its target becomes the starting drawable at full
        // alpha, and the new fade starts from it.
        if (mTo != null) {
            mFrom.setCallback(null);
            mFrom = mTo;
            mFrom.setAlpha(mAlpha);
        }
        mFrom.setCallback(this);

        // mutate keeps the alpha changes from reaching other drawables that share the same
        // constant state.
        mTo = drawable.mutate();
        mTo.setCallback(this);
        // The incoming drawable takes the current bounds, because onBoundsChange only runs on
        // later bound changes.
        mTo.setBounds(getBounds());
        mDuration = duration;
        mStartTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mTo == null) {
            mFrom.draw(canvas);
            return;
        }

        // Example: with a duration of 300 and 150 ms elapsed, progress is 0.5, so with alpha 255
        // mTo is drawn at 127. A zero or negative duration ends the fade at the first draw.
        float progress = mDuration <= 0 ? 1f : (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration;
        if (progress >= 1f) {
            // Fade over: the new drawable replaces the old one.
            mFrom.setCallback(null);
            mFrom = mTo;
            mTo = null;
            mFrom.setAlpha(mAlpha);
            mFrom.draw(canvas);
            return;
        }

        mFrom.draw(canvas);
        mTo.setAlpha((int) (mAlpha * progress));
        mTo.draw(canvas);
        // Keeps frames coming until progress reaches 1.
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mFrom.setBounds(bounds);
        if (mTo != null) {
            mTo.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (mTo != null ? mTo : mFrom).getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (mTo != null ? mTo : mFrom).getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept so that a drawable promoted at the end of a fade gets this alpha too.
        mAlpha = alpha;
        mFrom.setAlpha(alpha);
        if (mTo != null) {
            mTo.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrom.setColorFilter(colorFilter);
        if (mTo != null) {
            mTo.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // During a fade the output mixes two layers, so it is reported as translucent.
        return mTo == null ? mFrom.getOpacity() : PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passing child invalidations up makes an animated child redraw this drawable.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
