package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Like {@link android.widget.PopupMenu} but built on the support library menu classes, with submenu support.
 *
 */
public class PopupMenu implements MenuBuilder.Callback, MenuPresenter.Callback {
    private Context mContext;

    private MenuBuilder mMenu;

    private View mAnchor;

    private MenuPopupHelper mPopup;

    /**
     * No setter exists in this class, so this listener stays null.
     */
    private PopupMenu.OnDismissListener mDismissListener;

    private PopupMenu.OnMenuItemClickListener mMenuItemClickListener;

    /**
     * Constructor to create a PopupMenu.
     *
     * @param context The Context for the PopupMenu.
     * @param anchor The anchor view for the popup.
     */
    public PopupMenu(Context context, View anchor) {
        this(context, anchor, 0);
    }

    /**
     * Constructor to create a PopupMenu.
     *
     * @param context The Context for the PopupMenu.
     * @param anchor The anchor view for the popup.
     * @param popupStyleAttr Currently unused.
     */
    public PopupMenu(Context context, View anchor, int popupStyleAttr) {
        mContext = context;
        mMenu = new MenuBuilder(mContext);
        mMenu.setCallback(this);

        mAnchor = anchor;
        mPopup = new MenuPopupHelper(mContext, mMenu, mAnchor);
        mPopup.setPresenterCallback(this);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void show() {
        mPopup.show();
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A false return lets the default handling take over.
        if (subMenu == null) return false;

        if (subMenu.hasVisibleItems()) {
            // Submenus open in their own popup, anchored to the same view. An empty submenu is
            // consumed without showing anything.
            new MenuPopupHelper(mContext, subMenu, mAnchor).show();
        }

        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns false when no listener is set, so the item is left unhandled.
        return mMenuItemClickListener != null ? mMenuItemClickListener.onMenuItemClick(item) : false;
    }

    /**
     * Listener for the event that the PopupMenu is dismissed (hidden to the user).
     */
    public interface OnDismissListener {
        /**
         * Called when the PopupMenu is dismissed.
         *
         * @param menu The PopupMenu that was dismissed.
         */
        public void onDismiss(PopupMenu menu);
    }

    /**
     * Listener for the event that one of the items in the PopupMenu is clicked.
     */
    public interface OnMenuItemClickListener {
        /**
         * Called when a menu item is clicked.
         *
         * @param item The menu item that was clicked.
         * @return True if the event was handled, false otherwise.
         */
        public boolean onMenuItemClick(MenuItem item);
    }


    @Override
    public void onMenuModeChange(MenuBuilder menu) {}
}
