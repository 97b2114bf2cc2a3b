package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryMessagesFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import java.util.List;

/**
 * Picks the messages screen: the attendee directory's messages (which also hold the
 * notifications) when the event has that module available, else the notifications center.
 */
public class NotificationCenterDispatcher {

    /**
     * Same as passing an empty Bundle: the messages screen then uses the last available directory
     * module.
     */
    public static Fragment getFragment(long eventId) {
        return getFragment(eventId, new Bundle());
    }

    public static Fragment getFragment(long eventId, Bundle extras) {
        if (ProfileModuleProvider.getInstance(eventId).hasAttendeeDirectoryModuleAvailable()) {
            // A null extras becomes an empty Bundle. Otherwise the caller's own Bundle gets the
            // module id and becomes the fragment's arguments.
            Bundle args = extras == null ? new Bundle() : extras;
            // the messages are a page of the event's available directory module, whose web app it loads
            if (TextUtils.isEmpty(args.getString("args_module_id"))) {
                List<AttendeeDirectoryModule> modules = Application.getInstance().getDaoSession(eventId).getAttendeeDirectoryModuleDao()
                        .queryBuilder().where(AttendeeDirectoryModuleDao.Properties.IsAvailable.eq(true)).list();
                // When several modules are available, the last one the query returns is used.
                args.putString("args_module_id", modules.get(modules.size() - 1).getId());
            }
            return AttendeeDirectoryMessagesFragment.newInstance(args);
        }
        return new NotificationCenterFragment();
    }
}
