/*
 * Splits rows into two groups by the cursor's favorite flag: favorites get header id 0 and the
 * first label, and all other rows get id 1 and the second label. The header text is derived from
 * the id, and the group text is the header text.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

public class VisitDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private CharSequence mInMyVisit;
	private CharSequence mNotInMyVisit;

	public VisitDelegateHeadersAdapter(CharSequence inMyVisit, CharSequence notInMyVisit) {
		mInMyVisit = inMyVisit;
		mNotInMyVisit = notInMyVisit;
	}

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return getHeaderText(cursor);
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		return getHeaderId(cursor) == 0 ? mInMyVisit : mNotInMyVisit;
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		return LnsListCursorHelper.isFavorite(cursor) ? 0 : 1;
	}

}
