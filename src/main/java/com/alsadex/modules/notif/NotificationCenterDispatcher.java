package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.modules.attendeedirectory.AttendeeDirectoryMessagesFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

/**
 * Picks the messages screen: the attendee directory's messages (which also hold the
 * notifications) when the event has that module available, else the notifications center.
 */
public class NotificationCenterDispatcher {

    public static Fragment getFragment(long eventId) {
        return getFragment(eventId, new Bundle());
    }

    public static Fragment getFragment(long eventId, Bundle extras) {
        if (ProfileModuleProvider.getInstance(eventId).hasAttendeeDirectoryModuleAvailable()) {
            return AttendeeDirectoryMessagesFragment.newInstance(extras == null ? new Bundle() : extras);
        }
        return new NotificationCenterFragment();
    }
}
