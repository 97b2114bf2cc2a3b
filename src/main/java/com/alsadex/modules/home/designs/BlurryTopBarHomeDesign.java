/*
 * Base for home designs whose top bar, a HomeBar, can show a blurred slice of the image
 * background. setupViews must run first, because it finds the bar and the app message container,
 * and the later calls for configuration changes, background refresh, top buttons and notification
 * counts all use that bar. Clicks on top buttons in the bar are passed on to the callbacks held by
 * HomeDesign. The hasTopBar flag given to the constructor decides whether the bar is shown and
 * wired to this design.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.CropTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

import java.util.List;

public abstract class BlurryTopBarHomeDesign extends HomeDesign implements HomeBar.Callbacks {

    /**
     * Held per instance; each design acts on the bar found by its own setupViews call.
     */
    private HomeBar mHomeBar;
    /**
     * Static, so constructing any design overwrites the flag for all instances,
     * including ones already set up.
     */
    private static boolean mHasTopBar;

    /**
     * Set by setupViews and handed out by getAppMsgContainer; null before setup or when the layout
     * has no R.id.appmsg_container view.
     */
    private ViewGroup mAppMsgContainer;

    public BlurryTopBarHomeDesign(Context context, boolean hasTopBar) {
        super(context);

        mHasTopBar = hasTopBar;
    }

    @Override
    public void setupViews(View v) {
        mHomeBar = (HomeBar) v.findViewById(R.id.homeBar);

        // This design is registered as the bar's callback only in the visible branch; when the
        // flag is set the bar is hidden and no callback is attached here.
        if (mHasTopBar) {
            mHomeBar.setVisibility(View.GONE);
        } else {
            mHomeBar.setVisibility(View.VISIBLE);
            mHomeBar.setCallbacks(this);
        }

        mAppMsgContainer = (ViewGroup) v.findViewById(R.id.appmsg_container);
    }

    @Override
    public ViewGroup getAppMsgContainer() {
        return mAppMsgContainer;
    }

    @Override
    public void onButtonClicked(HomeTopButton homeTopButton) {
        // A null button, or a click before setCallbacks has been called, is dropped without
        // notice.
        if (homeTopButton != null && getCallbacks() != null) {
            getCallbacks().onHomeTopButtonClick(homeTopButton);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mHomeBar comes from setupViews, so this needs setupViews to have run first.
        mHomeBar.setConfigurationChanged(newConfig);
    }

    @Override
    public void refreshBackground() {
        HomeDesignProvider provider = HomeDesignProvider.getInstance();
        // background type 2: image background
        if (provider.getBackgroundType() == 2) {
            int screenWidth = InformationsContent.getScreenWidth();
            int actionBarHeight = getContext().getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material);
            // The image is scaled and centre-cropped to the full screen size, then given to
            // CropTransformation with the screen width and action bar height before being blurred.
            // On a 1080 px wide screen with a 168 px action bar, the crop gets 1080 and 168.
            GEPicasso.with(getContext())
                    .load(provider.getImageBackground())
                    .resize(screenWidth, InformationsContent.getScreenHeight())
                    .centerCrop()
                    .transform(new CropTransformation(screenWidth, actionBarHeight))
                    .transform(new BlurTransformation())
                    .into(mHomeBar);
        }
    }

    @Override
    public void setHomeTopButtons(List<HomeTopButton> homeTopButtons) {
        Context context = getContext();
        // The buttons are applied only while the weakly held context is still alive and is a
        // GEBaseActivity, since the light or dark action bar flag comes from it; otherwise the
        // list is ignored.
        if (context != null && context instanceof GEBaseActivity) {
            mHomeBar.setButtonsList(homeTopButtons, ((GEBaseActivity)context).isActionBarLight());
        }
    }

    @Override
    public void setNotificationsUnreadunseen(NotificationsUnreadUnseen notificationsUnreadUnseen) {
        Context context = getContext();
        if (context != null && context instanceof GEBaseActivity) {
            Application app = Application.getInstance();
            // The stored count defaults to 0 and is added to both loader counts. With 2 stored, 3
            // unseen and 5 unread, the bar gets 5 and 7. notificationsUnreadUnseen must not be
            // null.
            int count = app.getPreferences().getInt(AttendeeDirectorySocket.NOTIFICATION_COUNT, 0);

            int countToUpdate = count + notificationsUnreadUnseen.getCountUnseen();
            int unreadCount = count + notificationsUnreadUnseen.getCountUnread();

            mHomeBar.setProfileNotificationsCount(countToUpdate, unreadCount, ((GEBaseActivity) getContext()).isActionBarLight());
        }
    }

}
