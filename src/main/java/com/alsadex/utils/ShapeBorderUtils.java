package com.alsadex.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Component;
import com.alsadex.models.Container;

/**
 * A background made only of borders: each side drawn in the border colour with its own width,
 * given in dp as "top,right,bottom,left" (or the shorter CSS forms).
 */
public class ShapeBorderUtils {

    /**
     * Only the bottom side, 1 wide.
     */
    private static final String DEFAULT_BORDERS = "0,0,1,0";

    private final int mColor;
    private String mBorders;
    /**
     * -1 means no alpha was set, and the colour's own alpha is then kept.
     */
    private int mAlpha = -1;

    public ShapeBorderUtils(Component component) {
        this(component.getBorder_color(), component.getBorder());
    }

    public ShapeBorderUtils(Container container) {
        this(container.getBorder_color(), container.getBorder());
    }

    /**
     * The border of a bottom navigation item, in its selected or normal colour.
     */
    public ShapeBorderUtils(BottomNavigationItem item, boolean selected) {
        this(selected ? item.getBorderSelectColor() : item.getBorderColor(), item.getBorderThickness());
    }

    /**
     * A bottom line of 1dp.
     */
    public ShapeBorderUtils(String color) {
        this(color, DEFAULT_BORDERS);
    }

    public ShapeBorderUtils(String color, String borders) {
        mColor = ColorUtils.parseColor(color, 0);
        mBorders = borders;
    }

    /**
     * Alpha of the borders, 0 to 255, in place of the colour's own.
     */
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    /**
     * With true the borders become 1dp at the top and at the bottom, as for the first row of a
     * list; with false they stay as given.
     */
    public void set1dpBorder(boolean oneDpTopAndBottom) {
        if (oneDpTopAndBottom) {
            // False leaves the current borders as they are, so it never undoes an earlier true.
            mBorders = "1,0,1,0";
        }
    }

    public void setViewBackground(View view) {
        // Widths are parsed here, at each call, so set1dpBorder still takes effect after
        // construction.
        MarginBorderUtils widths = new MarginBorderUtils(mBorders, ",");
        // Each call builds a fresh drawable, so alpha set on one view's border leaves other views
        // alone.
        BorderDrawable drawable = new BorderDrawable(mColor, widths.getDpTopValue(), widths.getDpRightValue(),
                widths.getDpBottomValue(), widths.getDpLeftValue());
        if (mAlpha >= 0) {
            drawable.setAlpha(mAlpha);
        }
        view.setBackground(drawable);
    }

    /**
     * Sides are drawn as strips along the edges, leaving the inside of the bounds unpainted.
     */
    private static class BorderDrawable extends Drawable {

        private final Paint mPaint = new Paint();
        private final int mTop;
        private final int mRight;
        private final int mBottom;
        private final int mLeft;

        BorderDrawable(int color, int top, int right, int bottom, int left) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            mTop = top;
            mRight = right;
            mBottom = bottom;
            mLeft = left;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Each side is a filled strip inside the bounds, and a side of width 0 or less draws
            // nothing. Where two sides meet, the corner is painted by both strips.
            if (mTop > 0) {
                canvas.drawRect(b.left, b.top, b.right, b.top + mTop, mPaint);
            }
            if (mBottom > 0) {
                canvas.drawRect(b.left, b.bottom - mBottom, b.right, b.bottom, mPaint);
            }
            if (mLeft > 0) {
                canvas.drawRect(b.left, b.top, b.left + mLeft, b.bottom, mPaint);
            }
            if (mRight > 0) {
                canvas.drawRect(b.right - mRight, b.top, b.right, b.bottom, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT, since the middle is never painted and the borders may carry alpha.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
