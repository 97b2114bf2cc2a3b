/*
 * Shows a horizontal strip of action views and handles its own drag scrolling and tap selection in
 * place of the children's handlers. An inner horizontal LinearLayout sits inside a
 * HorizontalScrollView, and one listener that consumes every touch is set on all three levels;
 * every event then also goes to a GestureDetector. Drags move this layout's own scroll offset
 * within the range given by the container's extra width. Taps map x to an action index using a
 * fixed width per action, so setValues must run before the first tap.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;

import java.util.List;

public class ScrollableHorizontalLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    /**
     * Consumes every touch so the layout, the scroll view and the container skip their own touch
     * handling; drags and taps then come only from the gesture detector.
     */
    public class ViewOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            return true;
        }

    }

    private LinearLayout mActionContainer;

    private ViewOnTouchListener mOnTouchListener;

    private GestureDetector mGestureDetector;

    private int mActionWidth;

    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Indexed by tap position, so its order must match the action views that callers place in the
     * container.
     */
    private List<LnsDetailAction> mActions;

    public ScrollableHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollableHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableHorizontalLinearLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // This layout is the detector's listener; long-press detection is off, matching the empty
        // onLongPress.
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setIsLongpressEnabled(false);
        // construit la classe de layout d'actions horizontales
        mHorizontalScrollView = new HorizontalScrollView(context);
        // le layout de container d'actions
        mActionContainer = new LinearLayout(context);
        mActionContainer.setOrientation(HORIZONTAL);
        // ajout du layout de container d'actions dans le scroll horizontal
        mHorizontalScrollView.addView(mActionContainer, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // ajout du scroll view horizontal dans le principal
        addView(mHorizontalScrollView);

        mOnTouchListener = new ViewOnTouchListener();
        super.setOnTouchListener(mOnTouchListener);
        mHorizontalScrollView.setOnTouchListener(mOnTouchListener);
        mActionContainer.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Stores references only; no views are created here, as callers fill the container through
     * getActionContainer.
     */
    public void setValues(List<LnsDetailAction> actions, int actionWidth) {
        mActions = actions;
        mActionWidth = actionWidth;
    }

    /**
     * recup du horizontal scroll view
     */
    public HorizontalScrollView getHorizontalScrollView() {
        return mHorizontalScrollView;
    }

    /**
     * recup du layout qui container les layout has submit des actions
     */
    public LinearLayout getActionContainer() {
        return mActionContainer;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX,
            float distanceY) {
        // The scroll range is how far the container extends past this view: a 900px container in a
        // 600px view allows offsets 0 to 300, and zero or less means no scrolling.
        int mContentWidth = mActionContainer.getWidth() - this.getWidth();

        if (getScrollX() >= 0 && getScrollX() <= mContentWidth && mContentWidth > 0) {
            // Detects a move past either end. With range 300 and offset 250, a distance of 80 is
            // clamped to scrollBy(50), ending at 300; a distance of -100 takes the other branch
            // and moves by min(100, 250) to 150.
            if (getScrollX() + (int) distanceX < 0 || Math.abs((int) distanceX) + Math.abs(getScrollX())
                    > mContentWidth) {
                if (distanceX >= 0) {
                    int distance = Math.abs(getScrollX());
                    scrollBy(mContentWidth - distance, 0);
                    invalidate();
                } else {
                    int distance = Math.min(Math.abs((int) distanceX), Math.abs(getScrollX()));
                    scrollBy(-distance, 0);
                    invalidate();
                }

            } else {
                // Fully inside the range, so the detector's distance is applied as is; a positive
                // distance raises the offset.
                scrollBy((int) distanceX, 0);
                invalidate();
            }
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Converts tap x to content x before dividing by the fixed action width: with width 200,
        // offset 150 and tap x 120, the content x is 270, giving index 1.
        int scroll = (int) e.getX() + getScrollX();
        int index = scroll / mActionWidth;
        mActions.get(index).performClick();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first, where the consuming listeners end it, then the detector;
        // always returning true keeps the gesture's later events coming here.
        super.dispatchTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws the action container and then the scroll view directly, in place of the default
        // pass over children, skipping either one when it is GONE.
        long drawingTime = getDrawingTime();
        if(mActionContainer.getVisibility() != View.GONE) {
            drawChild(canvas, mActionContainer, drawingTime);
        }

        if (mHorizontalScrollView.getVisibility() != View.GONE) {
            drawChild(canvas, mHorizontalScrollView, drawingTime);
        }
    }


}
