/*
 * Renders one row from the dispatcher, a view already prepared by ViewType.buildView, the item and
 * its type string, and returns the view to show.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DelegateAdapter<E> {

	public View getView(DelegateAdapterDispatcher<E> dispatcher, View convertView, ViewGroup parent, LayoutInflater mLayoutInflater, E item, String viewTypeStr, int position, boolean isEditingMode, Integer template);
}
