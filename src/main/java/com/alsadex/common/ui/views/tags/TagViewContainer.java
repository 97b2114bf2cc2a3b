/*
 * Flow layout for tags. addTag builds a plain TextView, an AnnotationNoteTagView or a
 * WrittenNoteTagView. addTagView styles it as a single-line ellipsized pill with a state-dependent
 * rounded background, wires the optional click listener and adds it as a child. onMeasure and
 * onLayout walk the visible children with matching rules, starting a new row when the next tag
 * plus spacing would pass the usable width. Each row is as tall as its tallest tag.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;

/**
 * Lays its tags out in rows, left to right, going to a new row when a tag does not fit in the
 * width left.
 */
public class TagViewContainer extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View v);
    }

    private static final int TAG_COLOR = 0xFFE0E0E0;
    private static final int TAG_PRESSED_COLOR = 0xFFBDBDBD;
    private static final int TAG_SELECTED_COLOR = 0xFF90CAF9;
    private static final int TAG_TEXT_COLOR = 0xDE000000;

    /**
     * Gap in pixels, 8 dp, used both between tags on a row and between rows.
     */
    private final int mSpacing;

    public TagViewContainer(Context context) {
        this(context, null);
    }

    public TagViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSpacing = dp(8);
    }

    public TextView addTag(String text, OnTagClickListener onTagClickListener) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        addTagView(tagView, onTagClickListener);
        return tagView;
    }

    public AnnotationNoteTagView addTag(MvLnsAnnotationNote annotationNote, OnTagClickListener onTagClickListener) {
        AnnotationNoteTagView tagView = new AnnotationNoteTagView(getContext(), annotationNote);
        addTagView(tagView, onTagClickListener);
        return tagView;
    }

    public WrittenNoteTagView addTag(MvLnsWrittenNote writtenNote, OnTagClickListener onTagClickListener) {
        WrittenNoteTagView tagView = new WrittenNoteTagView(getContext(), writtenNote);
        addTagView(tagView, onTagClickListener);
        return tagView;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    private void addTagView(TextView tagView, final OnTagClickListener onTagClickListener) {
        tagView.setSingleLine(true);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextColor(TAG_TEXT_COLOR);
        tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
        // buildTagBackground runs once per tag, so each view gets its own drawable whose pressed
        // and selected states follow only that tag.
        tagView.setBackgroundDrawable(buildTagBackground());

        // Without a listener the tag stays unclickable, so it never shows the pressed color.
        if (onTagClickListener != null) {
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClickListener.onTagClick(v);
                }
            });
        }
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rounded background; selected (editing mode) and pressed tags get their own color.
     */
    private StateListDrawable buildTagBackground() {
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so a selected tag keeps its color
        // even while pressed. The empty set, placed last, matches any state.
        background.addState(new int[]{android.R.attr.state_selected}, buildShape(TAG_SELECTED_COLOR));
        background.addState(new int[]{android.R.attr.state_pressed}, buildShape(TAG_PRESSED_COLOR));
        background.addState(new int[]{}, buildShape(TAG_COLOR));
        return background;
    }

    private GradientDrawable buildShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(16));
        return shape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Usable row width; with no width limit the rows never wrap.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // A child may be at most the row width, so a wider tag is measured down and ellipsized
        // instead of overflowing. A negative width is clamped to 0.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(maxLineWidth, 0), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();

            // The first tag of a row never wraps, even when wider than the row. With width 300,
            // spacing 8, a row at 200 and a 100-wide tag: 200 + 8 + 100 = 308 > 300, so the tag
            // starts a new row and height grows by the old row's height plus 8.
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxLineWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, with no spacing after it; with no visible children the height is only
        // the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();

        // resolveSize keeps the content size under an AT_MOST limit and takes the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, since children are placed relative to this
        // view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // x already includes the spacing after the previous tag, so this matches the test in
            // onMeasure. x greater than the left padding means the row already holds a tag.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 8 dp at density 1.5 gives 12.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
