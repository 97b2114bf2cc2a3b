package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

public interface DelegateHeaderAdapter {
	CharSequence getHeaderText(Cursor cursor);
	/** Text identifying the group of the current row, independent of the display format */
	CharSequence getGroupText(Cursor cursor);

	long getHeaderId(Cursor cursor);
}
