/*
 * Paints an optional overlay view across the top band of the sticky list, after the rows, on an
 * optional solid backdrop, and offers touches in that band to the overlay first. The view
 * registers itself with the superclass as the scroll listener and relays both callbacks to
 * whichever listener callers set, so setting one never unhooks it. It also mirrors the
 * clip-to-padding flag so positioning with an offset can allow for top padding.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * A sticky list view that draws an extra view over its top area and forwards touches on it.
 */
public class QuickReturnStickyListView extends StickyListHeadersListView implements
        AbsListView.OnScrollListener {

    /**
     * Receives the relayed scroll callbacks, and null simply drops them; only one external
     * listener is kept, so a later set replaces the earlier one.
     */
    private AbsListView.OnScrollListener mExternalScrollListener;

    private enum TouchState {
        NONE, BEING_CLICKED
    }

    private TouchState mTouchState = TouchState.NONE;

    /**
     * Drawn and fed touches by this list but never added as a child here, so its getBottom() and
     * getHeight() are used as they stand and must already reflect a layout.
     */
    private View mViewToDraw = null;

    private boolean mIsClippedTopadding;

    private Drawable mActionsBackgroundDrawable;

    public QuickReturnStickyListView(Context context) {
        super(context);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Goes to super because this class's own setOnScrollListener only stores the external
        // listener.
        super.setOnScrollListener(this);
    }

    public void setViewToDraw(final View viewToDraw) {
        // Invalidates the taller of the old and new heights: replacing a 120px overlay with an
        // 80px one repaints all 120px, so no strip of the old one remains.
        if (mViewToDraw != viewToDraw) {
            int heightToInvalidate = Math.max(viewToDraw == null ? 0 : viewToDraw
                            .getMeasuredHeight(),
                    mViewToDraw == null ? 0 : mViewToDraw.getMeasuredHeight()
            );
            mViewToDraw = viewToDraw;
            invalidate(0, 0, getWidth(), heightToInvalidate);
        }
    }

    @Override
    public void setOnScrollListener(final AbsListView.OnScrollListener externalScrollListener) {
        mExternalScrollListener = externalScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mExternalScrollListener != null) {
            mExternalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mExternalScrollListener != null) {
            mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        mIsClippedTopadding = clipToPadding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDone = false;
        if (mViewToDraw == null) {
            isDone = super.dispatchTouchEvent(ev);
        } else {
            int viewToDrawBottom = mViewToDraw.getBottom();
            // Compared in this list's coordinates: with the overlay bottom at 150, y 100 goes to
            // the overlay first while y 200 goes straight to the list.
            boolean isReceiver = ev.getY() < viewToDrawBottom;
            if (isReceiver) {
                isDone = mViewToDraw.dispatchTouchEvent(ev);
                invalidate(0, 0, getWidth(), viewToDrawBottom);
            }
            // Short-circuits, so when the overlay consumed the event the list never sees it;
            // otherwise the list gets it too.
            if (isDone == true || super.dispatchTouchEvent(ev)) {
                isDone = true;
            }
        }
        return isDone;
    }

    public void setSelectionFromTopWithHeaderHeight(int position, int offset) {
        // Position 0 keeps its offset; for later positions, when padding is not clipped, an offset
        // of 200 with top padding 50 becomes 150.
        if (position != 0 && !mIsClippedTopadding) {
            offset -= getPaddingTop();
        }

        setSelectionFromTop(position, offset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after super so the overlay lands on top of the rows; the clip keeps the backdrop
        // and the overlay inside a band as tall as the overlay.
        if (mViewToDraw != null) {
            canvas.clipRect(0, 0, getWidth(), mViewToDraw.getHeight());
            if (mActionsBackgroundDrawable != null) {
                mActionsBackgroundDrawable.setBounds(0, 0, getWidth(), mViewToDraw.getHeight());
                mActionsBackgroundDrawable.draw(canvas);
            }
            mViewToDraw.draw(canvas);
        }
    }

    public void setActionsColor(int color) {
        mActionsBackgroundDrawable = new ColorDrawable(color);
    }


}
