/*
 * Gives the notifications center an action bar title for one event. The home top button registered
 * under the notifications module id supplies the title. The localized notifications string is used
 * instead when that button is absent, its title is empty, or the lookup throws.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.models.HomeTopButton;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.sforl.R;

import timber.log.Timber;

public class NotificationsCenterModuleDesignProvider extends ModuleDesignProvider {

    private long mEventID;

    public NotificationsCenterModuleDesignProvider(long eventID) {
        mEventID = eventID;
    }

    @Override
    public String getActionBarTitle() {
        String title;

        try {
            // Reads the DAO session of the event id passed to the constructor, not the
            // application's current event.
            HomeTopButton button = Application.getInstance().getDaoSession(mEventID).getHomeTopButtonDao().queryBuilder().where(HomeTopButtonDao.Properties.Module.eq(NotificationsModuleProvider.menuId())).unique();

            if (button == null) {
                title = null;
            } else {
                title = button.getTitle();
            }

        } catch (Exception e) {
            Timber.e("Error while getting Notifications module title, setting it to the default value");
            title = null;
        }

        // Example: a stored title of "" or null makes TextUtils.isEmpty true and yields the
        // R.string.notifications text.
        return TextUtils.isEmpty(title) ? Application.getInstance().getString(R.string.notifications) : title;
    }

}
