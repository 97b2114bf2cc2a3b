// Part of the stand-in for the old com.emilsjolander.components.stickylistheaders: one list row, the section header (on a section's first row) above the item.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class WrapperView extends ViewGroup {

    View mItem;
    View mHeader;

    WrapperView(Context context) {
        super(context);
    }

    void update(View item, View header) {
        if (mItem != item) {
            if (mItem != null) {
                removeView(mItem);
            }
            mItem = item;
            addView(item);
        }
        if (mHeader != header) {
            if (mHeader != null) {
                removeView(mHeader);
            }
            if (header != null) {
                addView(header, 0);
            }
            mHeader = header;
        }
    }

    /**
     * Adapters may give their rows margins (any MarginLayoutParams), so they are honoured here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            height += measureRow(mHeader, width);
        }
        if (mItem != null && mItem.getVisibility() != GONE) {
            height += measureRow(mItem, width);
        }
        setMeasuredDimension(width, height);
    }

    private int measureRow(View child, int width) {
        LayoutParams lp = child.getLayoutParams();
        int horizontalMargins = 0;
        int verticalMargins = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            horizontalMargins = mlp.leftMargin + mlp.rightMargin;
            verticalMargins = mlp.topMargin + mlp.bottomMargin;
        }
        int childWidth = Math.max(width - horizontalMargins, 0);
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        return child.getMeasuredHeight() + verticalMargins;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            top = layoutRow(mHeader, top);
        }
        if (mItem != null && mItem.getVisibility() != GONE) {
            layoutRow(mItem, top);
        }
    }

    private int layoutRow(View child, int top) {
        LayoutParams lp = child.getLayoutParams();
        int left = 0;
        int topMargin = 0;
        int bottomMargin = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            left = mlp.leftMargin;
            topMargin = mlp.topMargin;
            bottomMargin = mlp.bottomMargin;
        }
        int childTop = top + topMargin;
        child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        return childTop + child.getMeasuredHeight() + bottomMargin;
    }

    /**
     * Views without layout params are added as full-width, wrapped-height rows.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p != null;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
