/*
 * A checkable row layout that adds a custom state_read drawable state and pushes its read flag
 * down to every Readable view in its subtree. setRead stores the flag, passes it on to the
 * children, then refreshes the drawable state so the background drawable takes on the read look.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.interfaces.Readable;
import com.alsadex.sforl.R;

public class MessageLinearLayout extends CheckableLinearLayout implements Readable {
    private static final int[] READ_STATE = {
            R.attr.state_read
    };
    private boolean mIsRead = false;

    public MessageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds state_read on top of whatever the parent class merges in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isRead()) {
            mergeDrawableStates(drawableState, READ_STATE);
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Hands the combined checked and read state to the background and redraws it, so a
        // state-list background follows both flags.
        Drawable d = getBackground();
        if (d != null) {
            d.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public void setRead(boolean isRead) {
        // Stored before refreshDrawableState, which calls onCreateDrawableState and reads isRead.
        mIsRead = isRead;
        setReadRecursive(this, isRead);
        refreshDrawableState();
    }

    private void setReadRecursive(ViewGroup viewGroup, boolean isRead) {
        int nb = viewGroup.getChildCount();
        for (int i = 0; i < nb; i++) {
            View child = viewGroup.getChildAt(i);
            // A child that is both Readable and a ViewGroup gets setRead and is also descended
            // into here.
            if (child instanceof Readable) {
                ((Readable) child).setRead(isRead);
            }
            if (child instanceof ViewGroup) {
                setReadRecursive((ViewGroup) child, isRead);
            }
        }
    }

    public boolean isRead() {
        return mIsRead;
    }
}
