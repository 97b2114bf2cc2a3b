/*
 * A View that draws one bitmap at its top-left corner. Each time a bitmap is set, the view rotates
 * it from 0 toward 10 degrees over about a second with decelerating easing. setImage1 records the
 * start time and posts a Runnable. The Runnable recomputes the angle, reposts itself every 15 ms
 * while under 1000 ms, and invalidates so onDraw applies the rotation.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ThreeImageDisplayerView extends View {
    private Paint mPaint;
    private Bitmap mImage1;
    private float mAngle1;
    private long mAnimationStartTime;
    private DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
    private Runnable mAnimator1 = new Runnable() {
        @Override
        public void run() {
            // Time elapsed since the animation started
            long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - mAnimationStartTime;
            updateAnimations(elapsedTime);
            // The run that reaches 1000 ms still updates the angle and invalidates, so the last
            // frame is drawn near 10 degrees.
            if(elapsedTime < 1000) {
                postDelayed(this, 15);
            }
            invalidate();
        }
    };

    public ThreeImageDisplayerView(Context context) {
        super(context);
        init(context);
    }

    public ThreeImageDisplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeImageDisplayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setDither(true);
    }

    public void setImage1(Bitmap image1) {
        mImage1 = image1;
        animateImage1();
    }

    private void animateImage1() {
        // Each call restarts the timing, so setting a new image restarts the rotation from 0.
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
        post(mAnimator1);
    }

    private void updateAnimations(long animationTime) {
        // Decelerate easing is 1 − (1 − t)², so at 500 ms t is 0.5 and the angle is 7.5 degrees.
        mAngle1 = 10f * mInterpolator.getInterpolation(animationTime / 1000f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mImage1 != null) {
            canvas.save();
            // The bitmap is drawn at 0,0, so this pivot is its bottom-right corner and the image
            // swings around that point.
            canvas.rotate(mAngle1, mImage1.getWidth(), mImage1.getHeight());
            canvas.drawBitmap(mImage1, 0, 0, mPaint);
            canvas.restore();
        }
    }
}
