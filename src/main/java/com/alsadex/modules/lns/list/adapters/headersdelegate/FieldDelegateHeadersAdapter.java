/*
 * Groups rows by the field value the cursor helper reads from the current row. The value itself
 * serves as both header text and group text. Its hashCode is the header id, so equal values share
 * a header, and a null value gives id 0.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

public class FieldDelegateHeadersAdapter implements DelegateHeaderAdapter {
	
	private String mLnsFieldDescriptionId;
	private LnsModuleProvider mLnsModuleProvider;

	public FieldDelegateHeadersAdapter(String lnsFieldDescriptionId, LnsModuleProvider lnsModuleProvider) {
		mLnsFieldDescriptionId = lnsFieldDescriptionId;
		mLnsModuleProvider = lnsModuleProvider;
	}

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		return LnsListCursorHelper.getFieldValue(cursor);
	}

	@Override
	public CharSequence getGroupText(Cursor cursor) {
		return getHeaderText(cursor);
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		String fieldValue = LnsListCursorHelper.getFieldValue(cursor);
		return fieldValue != null ? fieldValue.hashCode() : 0;
	}

}
