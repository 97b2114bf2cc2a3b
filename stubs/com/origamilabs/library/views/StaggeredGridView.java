// Stand-in for origamilabs' com.origamilabs.library.views.StaggeredGridView (no registry serves it): a vertically scrolling grid that puts each of its adapter's views in the shortest column.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates a view for every adapter position at once and stacks them inside a ScrollView, each in
 * the column that is shortest so far; the origamilabs grid is a ViewGroup that creates only the
 * views in sight and recycles them as it scrolls.
 */
public class StaggeredGridView extends ScrollView {

    private static final int DEFAULT_COLUMN_COUNT = 2;

    private final ColumnsLayout mColumnsLayout;
    private ListAdapter mAdapter;
    private int mColumnCount = DEFAULT_COLUMN_COUNT;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        mColumnsLayout = new ColumnsLayout(context);
        addView(mColumnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCount(int columnCount) {
        if (columnCount != mColumnCount) {
            mColumnCount = columnCount;
            mColumnsLayout.requestLayout();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mColumnsLayout.clearRecycled();
        populate();
    }

    private void populate() {
        mColumnsLayout.populate(mAdapter);
    }

    private class ColumnsLayout extends ViewGroup {

        private final SparseArray<View> mViewsByPosition = new SparseArray<>();
        private final SparseArray<Integer> mTypesByPosition = new SparseArray<>();
        private final List<Integer> mColumnOfChild = new ArrayList<>();

        ColumnsLayout(Context context) {
            super(context);
        }

        void clearRecycled() {
            mViewsByPosition.clear();
            mTypesByPosition.clear();
        }

        /**
         * Takes every view from the adapter again, handing back the view last shown at the same
         * position when its view type is unchanged.
         */
        void populate(ListAdapter adapter) {
            removeAllViews();
            int count = adapter == null ? 0 : adapter.getCount();
            SparseArray<View> views = new SparseArray<>();
            SparseArray<Integer> types = new SparseArray<>();
            for (int position = 0; position < count; position++) {
                int type = adapter.getItemViewType(position);
                Integer oldType = mTypesByPosition.get(position);
                // Reuses only the view last shown at this same position; the library's recycler
                // hands back any scrapped view of the matching type.
                View convertView = oldType != null && oldType == type ? mViewsByPosition.get(position) : null;
                View view = adapter.getView(position, convertView, this);
                views.put(position, view);
                types.put(position, type);
                addView(view);
            }
            mViewsByPosition.clear();
            mTypesByPosition.clear();
            for (int i = 0; i < views.size(); i++) {
                mViewsByPosition.put(views.keyAt(i), views.valueAt(i));
                mTypesByPosition.put(types.keyAt(i), types.valueAt(i));
            }
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumnCount;
            int[] columnHeights = new int[mColumnCount];
            mColumnOfChild.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    mColumnOfChild.add(-1);
                    continue;
                }
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec);
                int column = shortestColumn(columnHeights);
                mColumnOfChild.add(column);
                columnHeights[column] += child.getMeasuredHeight();
            }
            int height = 0;
            for (int columnHeight : columnHeights) {
                height = Math.max(height, columnHeight);
            }
            setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / mColumnCount;
            int[] columnTops = new int[mColumnCount];
            for (int i = 0; i < getChildCount() && i < mColumnOfChild.size(); i++) {
                int column = mColumnOfChild.get(i);
                if (column < 0) {
                    continue;
                }
                View child = getChildAt(i);
                int left = getPaddingLeft() + column * columnWidth;
                int top = getPaddingTop() + columnTops[column];
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                columnTops[column] += child.getMeasuredHeight();
            }
        }

        /**
         * The leftmost of the shortest columns.
         */
        private int shortestColumn(int[] columnHeights) {
            int shortest = 0;
            for (int column = 1; column < columnHeights.length; column++) {
                if (columnHeights[column] < columnHeights[shortest]) {
                    shortest = column;
                }
            }
            return shortest;
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
