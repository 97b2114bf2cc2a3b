package com.alsadex.modules.home.designs.bottomnavigation;

/**
 * Listener for clicks on a bottom navigation item
 */
public interface OnBottomNavigationItemClickListener {
    /**
     * index is the clicked item's position, or -1 when a navigation change matches no tab.
     */
    void onNavigationItemClick(int index);
}
