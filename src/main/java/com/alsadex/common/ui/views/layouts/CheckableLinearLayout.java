package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout that can be checked, e.g. as a row of a choice mode list: the state is shown to
 * its drawables as state_checked and passed on to its Checkable descendants.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked = false;

    /**
     * There is no single-argument constructor, so this view is meant to be inflated.
     */
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
        // Runs even when the state did not change, so descendants that are out of step, e.g. added
        // since, are brought in line.
        setCheckedRecursive(this, checked);
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * A Checkable child takes the state and passes it on itself; other view groups are walked.
     */
    private void setCheckedRecursive(ViewGroup viewGroup, boolean checked) {
        int nb = viewGroup.getChildCount();
        for (int i = 0; i < nb; i++) {
            View child = viewGroup.getChildAt(i);
            // A Checkable view group is not walked; it passes the state on itself, if at all.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedRecursive((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One slot is reserved for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
