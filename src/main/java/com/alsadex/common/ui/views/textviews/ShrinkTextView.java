/*
 * Toggles a text view between one line and ten lines on each click, starting unshrunk so the first
 * click collapses it to one line.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ShrinkTextView extends TextView {

    private boolean mIsShrunk;

    public ShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShrinkTextView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        mIsShrunk = false;

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSize();
            }
        });

        // Returning true consumes long presses so they go no further as long-click events.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void toggleSize()
    {
        // The flag flips before the check, so the line limit set matches the new state.
        mIsShrunk = !mIsShrunk;
        if(!mIsShrunk)
        {
            this.setMaxLines(10);
        }else{
            this.setMaxLines(1);
        }

    }
}
