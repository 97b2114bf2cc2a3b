/*
 * Base CursorAdapter for entity lists with sticky headers. Column 7 of each row is read as a
 * highlight flag. Flagged rows get their own view type and, when mHighlightFirst is set, share a
 * single "highlights" header with id -1. Other rows take their header text and id from a pluggable
 * DelegateHeaderAdapter, which is alphabetical by default. The current search is kept as a
 * compiled pattern, alongside a bold span, for subclasses to use when marking matches. setNewData
 * updates the search and then swaps in the new cursor.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.AlphaDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DelegateHeaderAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class LnsEntityBaseCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter {


    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected boolean mHighlightFirst;
    protected StyleSpan mBoldSpannable;
    protected ModuleDesignProvider mModuleDesignProvider;
    private DelegateHeaderAdapter mDelegateHeaderAdapter;
    protected Pattern mCurrentPatternSearch;
    private String mCurrentSearch;

    public LnsEntityBaseCursorAdapter(Context context, Cursor c, ModuleDesignProvider moduleDesignProvider, boolean highlightFirst) {
        // The false flag turns off automatic requery, so new data arrives only through swapCursor.
        super(context, c, false);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mModuleDesignProvider = moduleDesignProvider;
        mBoldSpannable = new StyleSpan(Typeface.BOLD);
        mDelegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
        mHighlightFirst = highlightFirst;
    }

    /**
     * Refreshing after the swap makes every header be recomputed by the new delegate.
     */
    public void setDelegateHeadersAdapter(DelegateHeaderAdapter delegateHeadersAdapter) {
        mDelegateHeaderAdapter = delegateHeadersAdapter;
        notifyDataSetChanged();
    }

    public DelegateHeaderAdapter getDelegateHeaderAdapter() {
        return mDelegateHeaderAdapter;
    }

    public void setCurrentSearch(String search) {
        // The pattern is rebuilt unless the old and new searches are equal non-null strings or
        // both null. For example, "a" then "a" does nothing, while "a" then null clears the
        // pattern.
        if ((null == search || !search.equals(mCurrentSearch)) && (null != search || null != mCurrentSearch)) {
            mCurrentSearch = search;
            if (TextUtils.isEmpty(mCurrentSearch)) {
                mCurrentPatternSearch = null;
            } else {
                // The search is first tried as a regular expression. An invalid one such as "a("
                // falls back to matching the literal text. Both forms ignore case, including
                // Unicode case.
                try {
                    mCurrentPatternSearch = Pattern.compile(mCurrentSearch, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                } catch (PatternSyntaxException e) {
                    mCurrentPatternSearch = Pattern.compile(Pattern.quote(mCurrentSearch), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                }
            }
        }
    }

    public void setNewData(Cursor cursor, String currentSearch) {
        // The search is set before the swap so rows bound from the new cursor use the new pattern.
        setCurrentSearch(currentSearch);
        swapCursor(cursor);
    }

    @Override
    public int getItemViewType(int i) {
        Cursor c = getItem(i);
        // Flagged rows get type 2, and the others alternate 0 and 1 by position (position 5 gives
        // 1). That is why getViewTypeCount returns 3.
        return (!c.isNull(7) && c.getInt(7) != 0) ? 2 : i % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Cursor getItem(int position) {
        // CursorAdapter returns the shared cursor moved to this row, so it must be read before
        // another position is requested.
        return (Cursor) super.getItem(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView headerText;
        // The colors are applied only on fresh inflation, and recycled views keep them.
        if (convertView == null) {
            headerText = (TextView) mLayoutInflater.inflate(R.layout.list_separator, parent, false);
            headerText.setBackgroundColor(getHeaderBackgroundColor());
            headerText.setTextColor(getHeaderTextColor());
        } else {
            headerText = (TextView) convertView;
        }
        Cursor cursor = getItem(position);

        CharSequence text = mHighlightFirst && isItemHighlight(cursor) ? mContext.getString(R.string.highlights) : mDelegateHeaderAdapter.getHeaderText(cursor);
        headerText.setText(text);
        return headerText;
    }

    @Override
    public long getHeaderId(int position) {
        Cursor c = getItem(position);
        // Id -1 groups every highlighted row under one header, so a delegate id of -1 would merge
        // with that group.
        return mHighlightFirst && isItemHighlight(c) ? -1 : mDelegateHeaderAdapter.getHeaderId(c);
    }


    public int getHeaderBackgroundColor() {
        return mModuleDesignProvider.getActionBarEndColor();
    }

    public int getHeaderTextColor() {
        return mModuleDesignProvider.getActionBarTitleColor();
    }

    /**
     * Uses the same column 7 test as getItemViewType, where null or 0 means the row is not
     * highlighted.
     */
    protected boolean isItemHighlight(Cursor c) {
        return !c.isNull(7) && c.getInt(7) != 0;
    }

    public CharSequence getGroupText(Cursor c) {
        return mDelegateHeaderAdapter.getGroupText(c);
    }
}
