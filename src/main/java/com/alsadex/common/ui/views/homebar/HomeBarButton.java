/*
 * Provides a feedback image button that keeps itself at least square, with an Action type as a
 * simpler click handler.
 */
package com.alsadex.common.ui.views.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class HomeBarButton extends ForegroundFeedbackImageView {
    public HomeBarButton(Context context) {
        super(context);
    }

    public HomeBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapts an Action into a standard click listener; a null action fails on the first click.
     */
    public void setOnClickListener(final Action action) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performClick();
            }
        });
    }

    public abstract static class Action {
        public abstract void performClick();
    }

    public void setIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Constraint this ImageView to be like an square
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Widens to the height when narrower, so 40 x 56 becomes 56 x 56; a view already wider
        // than tall keeps its size.
        if (getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
