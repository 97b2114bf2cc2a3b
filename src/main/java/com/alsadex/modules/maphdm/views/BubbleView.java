/*
 * Builds a clickable map label in code: a white rounded box with a grey outline holding one title
 * line. setItem binds it to a GeoItem, and taps go to the listener set by setBubbleClickListener.
 * Subclasses add views beside the title and size them with dp.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;

/**
 * A label pinned over a map object: a rounded bubble with the object's title. A tap on it goes to
 * the BubbleClickListener with the object.
 */
public class BubbleView extends LinearLayout {

    public interface BubbleClickListener {
        void onBubbleClick(GeoItem item);
    }

    protected final TextView mTitle;
    private GeoItem mItem;
    private BubbleClickListener mBubbleClickListener;

    public BubbleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        // Vertical padding is half the horizontal: 8dp left and right, 4dp above and below.
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        background.setStroke(dp(1), Color.LTGRAY);
        setBackgroundDrawable(background);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitle.setSingleLine(true);
        // Long titles stay on one line and end in an ellipsis.
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until both a listener and an item are set.
                if (mBubbleClickListener != null && mItem != null) {
                    mBubbleClickListener.onBubbleClick(mItem);
                }
            }
        });
    }

    public void setBubbleClickListener(BubbleClickListener listener) {
        mBubbleClickListener = listener;
    }

    public void setItem(GeoItem item) {
        mItem = item;
        mTitle.setText(item != null ? item.title : null);
        // A null item or an empty title hides the title view, leaving the padding and any views a
        // subclass added.
        mTitle.setVisibility(item != null && !TextUtils.isEmpty(item.title) ? VISIBLE : GONE);
    }

    protected int dp(int value) {
        // Converts dp to pixels by screen density and truncates the result: dp(8) at density 1.5
        // gives 12 px, and dp(1) at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
