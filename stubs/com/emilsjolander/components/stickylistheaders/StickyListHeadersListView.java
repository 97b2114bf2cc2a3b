// Stand-in for the old (1.x, ListView-based) com.emilsjolander.components.stickylistheaders.StickyListHeadersListView (no served version has this package): a ListView whose section headers stick to its top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    private HeaderAdapter mAdapter;
    private OnScrollListener mOnScrollListenerDelegate;
    private boolean mAreHeadersSticky = true;
    private boolean mClippingToPadding = true;

    private View mStickyHeader;
    private Long mStickyHeaderId;

    public StickyListHeadersListView(Context context) {
        super(context);
        init();
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListenerDelegate != null) {
                    mOnScrollListenerDelegate.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListenerDelegate != null) {
                    mOnScrollListenerDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                invalidate();
            }
        });
    }

    /**
     * The list keeps its own scroll listener to move the sticky header; the given one hears every
     * scroll after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListenerDelegate = l;
    }

    /**
     * A StickyListHeadersAdapter gets each section's header above the section's first row; any
     * other adapter is shown as it is.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        clearStickyHeader();
        if (adapter instanceof StickyListHeadersAdapter) {
            mAdapter = new HeaderAdapter((StickyListHeadersAdapter) adapter);
            super.setAdapter(mAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        if (mAreHeadersSticky != areHeadersSticky) {
            mAreHeadersSticky = areHeadersSticky;
            invalidate();
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        mClippingToPadding = clipToPadding;
    }

    private void clearStickyHeader() {
        mStickyHeader = null;
        mStickyHeaderId = null;
    }

    /**
     * Draws the header of the section under the list's top edge over the rows, pushed up by the
     * next section's header as it arrives.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mAreHeadersSticky || mAdapter == null || getChildCount() == 0) {
            return;
        }
        int top = mClippingToPadding ? getPaddingTop() : 0;
        int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
        int childIndex = 0;
        while (childIndex < getChildCount() - 1 && getChildAt(childIndex).getBottom() <= top) {
            childIndex++;
        }
        int position = firstPosition + childIndex;
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        long headerId = mAdapter.mDelegate.getHeaderId(position);
        if (mStickyHeaderId == null || mStickyHeaderId != headerId) {
            mStickyHeader = mAdapter.mDelegate.getHeaderView(position, mStickyHeader, this);
            mStickyHeaderId = headerId;
        }
        if (mStickyHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mStickyHeader.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        int headerHeight = mStickyHeader.getMeasuredHeight();

        // The next section's first row pushes the header up once it reaches the header's bottom.
        int offset = 0;
        for (int i = childIndex + 1; i < getChildCount(); i++) {
            int nextPosition = firstPosition + i;
            if (nextPosition >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.mDelegate.getHeaderId(nextPosition) != headerId) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < top + headerHeight) {
                    offset = nextTop - (top + headerHeight);
                }
                break;
            }
        }

        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getPaddingLeft() + width, top + headerHeight + offset);
        canvas.translate(getPaddingLeft(), top + offset);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Wraps each row with its section header when it starts a section; positions, ids and view
     * types are the wrapped adapter's.
     */
    private class HeaderAdapter extends BaseAdapter {

        final StickyListHeadersAdapter mDelegate;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                clearStickyHeader();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                clearStickyHeader();
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            delegate.registerDataSetObserver(mObserver);
        }

        void release() {
            mDelegate.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return mDelegate.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = mDelegate.getView(position, wrapper.mItem, wrapper);
            View header = null;
            if (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1)) {
                header = mDelegate.getHeaderView(position, wrapper.mHeader, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
