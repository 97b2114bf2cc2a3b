/*
 * Draws a centred row of short horizontal lines, one per page of the followed ViewPager. The line
 * at mCurrentPage uses the selected paint and the others use the dimmer unselected paint.
 * mCurrentPage changes only through setViewPager, setCurrentItem and onPageSelected and ignores
 * scroll offsets, so the highlight jumps from line to line instead of sliding. Each pager callback
 * is passed on to the optional mListener after the indicator updates. With no pager or no adapter
 * the count is 0 and nothing is drawn.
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
 * One short line per page of a ViewPager, in a centred row, the current page's line highlighted.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Length of each line in pixels, 12dp; mGapWidth is the 4dp space between neighbouring lines.
     */
    private float mLineWidth;
    private float mGapWidth;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lengths are scaled by screen density: at density 2, lines are 24px and gaps 8px.
        final float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaintUnselected.setStrokeWidth(strokeWidth);
        // The 0x88 alpha makes unselected lines semi-transparent.
        mPaintUnselected.setColor(0x88BBBBBB);
        mPaintSelected.setStrokeWidth(strokeWidth);
        mPaintSelected.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // The same pager is ignored so its listener is not added a second time.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * Follows the pager and moves it to the initial page.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        // The pager is attached first because setCurrentItem calls mViewPager directly.
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        // setViewPager must have been called before this, since mViewPager is dereferenced with no
        // null check.
        mViewPager.setCurrentItem(item);
        // The page is also stored and redrawn here, so the highlight matches the requested item
        // without waiting for the pager's callback.
        mCurrentPage = item;
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Told of the pager's page changes after the indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width is count lines plus count-1 gaps, with max keeping the gap term at 0 for an
        // empty pager; the +1 rounds up the cast. For 3 pages at density 2 that is 72+16+1 = 89px
        // plus padding.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth + 1);
        // The lines are horizontal, so the stroke width is their whole vertical extent.
        int desiredHeight = (int) (mPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        final float step = mLineWidth + mGapWidth;
        // Full width of the row. For 3 pages at density 2 it is 3*24 + 2*8 = 88px, which centres
        // the row's left edge in the padded space.
        final float total = count * mLineWidth + (count - 1) * mGapWidth;
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        // Lines are drawn on the vertical middle of the padded area, and the stroke is centred on
        // y.
        final float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling does not move the highlight, so this callback is only forwarded.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
