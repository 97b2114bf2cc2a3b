/*
 * Callbacks for a list screen's sort and filter buttons.
 */
package com.alsadex.modules.lns.list;

public interface LnsListFilterSortClickListener {
	public void onSortButtonClicked();
	public void onFilterButtonClicked();
}
