/*
 * Counts the unread and the unseen push notifications of one event on a background thread through
 * a NotificationsModuleProvider, and returns both counts in one NotificationsUnreadUnseen.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;

/**
 * Counts the unread and unseen push notifications of an event.
 */
public class NotificationsUnreadLoader extends AsyncTaskLoader<NotificationsUnreadUnseen> {

    private long mEventId;

    public NotificationsUnreadLoader(Context context, long eventId) {
        super(context);
        mEventId = eventId;
    }

    @Override
    public NotificationsUnreadUnseen loadInBackground() {
        // A fresh provider scoped to mEventId is built for every load.
        NotificationsModuleProvider provider = new NotificationsModuleProvider(mEventId);
        return new NotificationsUnreadUnseen(provider.getUnReadNotificationsCount(), provider.getUnseenNotificationsCount());
    }
}
