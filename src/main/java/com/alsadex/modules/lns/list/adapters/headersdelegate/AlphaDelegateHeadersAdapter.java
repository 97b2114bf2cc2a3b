/*
 * Groups rows by the first character of the name, capitalized through CharUtils. getHeaderId
 * yields that character's code, getHeaderText turns it back into a one-character string, and
 * getGroupText takes that string's first character. If capitalize maps 'a' to 'A', then "apple"
 * gives id 65 and text "A".
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.utils.CharUtils;

public class AlphaDelegateHeadersAdapter implements DelegateHeaderAdapter {

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return String.valueOf(getHeaderText(cursor).charAt(0));
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		return String.valueOf((char) getHeaderId(cursor));
	}
	
	@Override
	public long getHeaderId(Cursor cursor) {
		long position = 0;
		if (cursor != null) {
			String name = LnsListCursorHelper.getName(cursor);
			if (!TextUtils.isEmpty(name)) {
				position = CharUtils.capitalize(name.charAt(0));
			}
		}
		return position;
	}

}
