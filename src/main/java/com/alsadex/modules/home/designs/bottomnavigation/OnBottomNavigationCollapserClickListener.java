package com.alsadex.modules.home.designs.bottomnavigation;

/**
 * Listener for clicks on the bottom navigation collapser
 */
public interface OnBottomNavigationCollapserClickListener {
    /**
     * Called on each collapser click. show carries the boolean state that the click reports.
     */
    void onCollapserClick(boolean show);
}
