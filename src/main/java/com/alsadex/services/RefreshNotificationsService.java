package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.PushNotification;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.utils.NetworkUtils;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import timber.log.Timber;

/**
 * Fetches the push notifications of an event from the v4 API and stores the new ones. Subscribers
 * get OnNotificationsChangedEvent when they were stored and, if asked, the new unread and unseen
 * counts.
 */
public class RefreshNotificationsService extends IntentService {

    /**
     * IntentService needs a public no-argument constructor; the name labels its worker thread.
     */
    public RefreshNotificationsService() {
        super(RefreshNotificationsService.class.getName());
    }

    /**
     * @param postCounts whether to post a NotificationsUnreadUnseen with the counts once done
     */
    public static void launchService(Context context, long eventId, boolean postCounts) {
        Intent intent = new Intent(context, RefreshNotificationsService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_post_counts", postCounts);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 0 is the default for a missing id, so such intents are dropped without posting anything.
        long eventId = intent.getLongExtra("key_event_id", 0);
        if (eventId == 0) {
            return;
        }

        NotificationsModuleProvider provider = new NotificationsModuleProvider(eventId);
        // Offline, nothing is fetched, but the counts below are still posted from what is stored.
        if (NetworkUtils.hasNetwork()) {
            try {
                List<PushNotification> notifications = Application.getInstance().getJacksonV4Service(eventId).getPushNotifications();
                // OnNotificationsChangedEvent is posted only when saveNotifications reports that
                // something was stored.
                if (provider.saveNotifications(notifications)) {
                    EventBus.getDefault().post(new OnNotificationsChangedEvent(eventId));
                }
            } catch (RetrofitError e) {
                // A failed fetch is only logged. The counts are still posted, from the stored
                // notifications.
                Timber.w(e, "Cannot refresh the notifications of event %d", eventId);
            }
        }

        if (intent.getBooleanExtra("key_post_counts", false)) {
            // Both counts are read from the local provider, after any save above.
            EventBus.getDefault().post(new NotificationsUnreadUnseen(provider.getUnReadNotificationsCount(), provider.getUnseenNotificationsCount()));
        }
    }
}
