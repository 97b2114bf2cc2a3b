/*
 * Frame layout that paints a filled circle behind its children, centred on a point set by
 * setCenter. The radius is the ratio times the distance to the farthest corner, so a ratio of 1
 * reaches every corner. CIRCULAR_PROPERTY exposes the ratio to property animators. Each change to
 * the ratio recomputes the circle's alpha and redraws. During view animations the layout switches
 * to a hardware layer and afterwards restores the layer type it had when built.
 */
package com.alsadex.common.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.R;
import com.alsadex.utils.MathUtils;

public class CircularRevealLayout extends FrameLayout {
    private Paint mCirclePaint;

    private int mOriginalLayerType;
    private float mCurrentCircularRatio;
    private int mFinalCircleColor;
    private float mCenterX;
    private float mCenterY;

    /**
     * get and set go through the view's accessors, so animating this property also refreshes the
     * colour and invalidates.
     */
    public static final Property<CircularRevealLayout, Float> CIRCULAR_PROPERTY = new Property<CircularRevealLayout, Float>
            (Float.class, "circular_ratio") {

        @Override
        public Float get(CircularRevealLayout object) {
            return object.getCurrentCircularRatio();
        }

        @Override
        public void set(CircularRevealLayout object, Float value) {
            object.setCurrentCircularRatio(value.floatValue());
        }
    };

    public CircularRevealLayout(Context context) {
        super(context);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mCirclePaint = new Paint();
        // Only the RGB part of this colour is kept. refreshCurrentColor replaces its alpha.
        mFinalCircleColor = context.getResources().getColor(R.color.background_material_light);
        refreshCurrentColor();
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Captured once at construction. setLayerStopAnimation restores this value, not any layer
        // type set later.
        mOriginalLayerType = getLayerType();
    }

    private void refreshCurrentColor() {
        // alpha goes from 160 to 255 as the ratio grows
        int alpha = (int)(95*mCurrentCircularRatio)+160;
        // Example: ratio 0.5 gives (int)47.5 + 160 = 207. Ratios from 0 to 1 keep alpha within 160
        // to 255.
        int color = alpha << 24 | (mFinalCircleColor & 0x00FFFFFF);
        mCirclePaint.setColor(color);

    }

    @Override
    protected void onAnimationStart() {
        setLayerStartAnimation();
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // Restoring after super.onAnimationEnd keeps the hardware layer for the whole animation.
        // These two layer methods are public and can also be called directly.
        setLayerStopAnimation();
    }

    public void setLayerStartAnimation() {
        int currentLayerType = getLayerType();
        if(currentLayerType != View.LAYER_TYPE_HARDWARE)
        {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void setLayerStopAnimation() {
        setLayerType(mOriginalLayerType, null);
    }

    /**
     * Does not invalidate, so a new centre shows only on the next draw.
     */
    public void setCenter(float centerX, float centerY) {
            mCenterX = centerX;
            mCenterY = centerY;
    }

    public float getCurrentCircularRatio() {
        return mCurrentCircularRatio;
    }

    public void setCurrentCircularRatio(float currentRatio) {
        mCurrentCircularRatio = currentRatio;
        refreshCurrentColor();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        float currentCircularRatio = getCurrentCircularRatio();

        // The corner distances are taken on every draw, so they follow the current width, height
        // and centre.
        float topLeftDist = MathUtils.getDist(0,0,mCenterX,mCenterY);
        float topRightDist = MathUtils.getDist(getWidth(),0,mCenterX,mCenterY);
        float bottomLeftDist = MathUtils.getDist(0,getHeight(),mCenterX,mCenterY);
        float bottomRightDist = MathUtils.getDist(getWidth(),getHeight(),mCenterX,mCenterY);

        float maxDist = MathUtils.max(topLeftDist,topRightDist,bottomLeftDist,bottomRightDist);

        // The circle is drawn before super.dispatchDraw so the children paint over it.
        canvas.drawCircle(mCenterX,mCenterY,currentCircularRatio * maxDist,mCirclePaint);

        super.dispatchDraw(canvas);
    }
}
