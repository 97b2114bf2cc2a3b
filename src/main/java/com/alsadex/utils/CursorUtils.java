/*
 * Builds in-memory cursors from row data and closes cursors without letting a failure escape.
 */
package com.alsadex.utils;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.List;

public class CursorUtils {

	/**
	 * Each row's values fill the columns in order; data must not be null.
	 */
	public static Cursor makeCursor(final String[] columns, final List<Iterable<Object>> data) {
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Iterable<Object> row : data) {
			cursor.addRow(row);
		}
		return cursor;
	}
	
	public static void quietClose(Cursor cursor) {
		if(cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}	
		}
	}
}
