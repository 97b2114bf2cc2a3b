package com.alsadex.common.adapters;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.regex.Pattern;

public abstract class GEAdapter<T> extends BaseAdapter {

    protected Pattern mCurrentPatternSearch;
    private String mCurrentSearch;

    /**
     * Recompiles only when the value changes, and treats two nulls as equal; the text is matched
     * literally, so regex metacharacters such as "(" have no special meaning.
     */
    public void setCurrentSearch(String currentSearch) {
        if ((currentSearch == null || !currentSearch.equals(mCurrentSearch))
                && (currentSearch != null || mCurrentSearch != null)) {
            mCurrentSearch = currentSearch;
            if (TextUtils.isEmpty(mCurrentSearch))
                mCurrentPatternSearch = null;
            else
                mCurrentPatternSearch = Pattern.compile(Pattern.quote(mCurrentSearch), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
    }

    public abstract void setNewData(List<T> data, String currentSearch);
}
