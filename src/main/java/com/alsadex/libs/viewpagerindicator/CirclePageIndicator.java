/*
 * Draws a centred row of stroked circles, one per page of the followed ViewPager, plus a filled
 * circle that slides between them as the pager scrolls. setViewPager registers this view as the
 * pager's page-change listener. onPageScrolled and onPageSelected then store the page index and
 * scroll fraction and invalidate, and onDraw turns those two values into the filled circle's x
 * position. After the indicator has updated itself, each callback is passed on to the optional
 * mListener. With no pager or no adapter the page count is 0 and nothing is drawn.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One circle per page of a ViewPager, in a centred row: stroked circles for the pages, a filled
 * one that follows the pager as it scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of every circle in pixels, 3dp from the constructor; width, height and spacing are
     * all derived from it.
     */
    private float mRadius;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Fraction of the way the pager has scrolled from mCurrentPage toward the next page, from 0 up
     * to below 1. onDraw adds it to the page index so the filled circle moves smoothly.
     */
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // At display density 2, 3dp gives a 6px radius.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mPaintStroke.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    /**
     * The colour of the current page's circle and of the pages' outlines.
     */
    public void setColors(int fillColor, int strokeColor) {
        mPaintFill.setColor(fillColor);
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again returns here, so this view is never registered twice on it.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // The old pager stops driving this view before the new one takes over.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPageOffset = 0;
        // The page count can change with the pager, and the measured width depends on it, so
        // layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width is count circles of diameter 2r plus count-1 gaps of r, which puts centres 3r
        // apart; the +1 rounds up the truncating cast. For 4 pages at r=6 that is 48+18+1 = 67px
        // plus padding.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int desiredHeight = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centre-to-centre distance: one diameter plus the one-radius gap allowed for in
        // onMeasure.
        final float spacing = mRadius * 3;
        final float totalWidth = (count - 1) * spacing;
        // x of the first centre, placed so the row of centres sits in the middle of the padded
        // area. With width 100, no padding, 4 pages and r=6, totalWidth is 54 and left is 23.
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The outline is inset by half the stroke width, so its outer edge lands at mRadius, the
        // same as the fill's edge.
        final float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, strokeRadius, mPaintStroke);
        }
        // The fill is drawn last so it covers the current outline. With page 1 and offset 0.5, it
        // sits halfway between the second and third circles.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the page at the scroll's left edge plus the fraction toward the next
        // page; both are kept for onDraw.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Zeroing the offset snaps the fill onto the selected circle.
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state has no effect on the drawing and is only forwarded.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
