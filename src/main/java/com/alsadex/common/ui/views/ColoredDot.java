/*
 * Plain view that draws an anti-aliased filled circle centred in its measured bounds, in the
 * colour given to setColor. The paint starts with Paint's default colour.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColoredDot extends View {
    
    private Paint mPaint;
    public ColoredDot(Context context) {
        this(context,null);
    }

    public ColoredDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoredDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint =  new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }


    /**
     * Does not invalidate, so the new colour appears on the next redraw.
     */
    public void setColor (int pColor) {
        mPaint.setColor(pColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer halves of the measured width: width 25 gives centre 12 and radius 12. Height
        // only places the centre, so a view shorter than it is wide clips the dot.
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,getMeasuredWidth()/2,mPaint);
    }
}
