/*
 * Splits rows into two groups: highlighted rows get header id 0 and the highlight label, and all
 * others get id 1 and the other label. The text is derived from the id, so text and id cannot
 * disagree. The group text is the header text.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

public class HighlightDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private CharSequence mHighlight;
	private CharSequence mNotHighlight;

	public HighlightDelegateHeadersAdapter(CharSequence highlight, CharSequence notHighlight) {
		mHighlight = highlight;
		mNotHighlight = notHighlight;
	}
	
	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return getHeaderText(cursor);
	}
	
	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		return getHeaderId(cursor) == 0 ? mHighlight : mNotHighlight;
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		return LnsListCursorHelper.isHighlight(cursor) ? 0 : 1;
	}

}
