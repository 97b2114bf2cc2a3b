/*
 * Checks on a background worker thread whether an update exists for one event and reports the
 * outcome through sticky EventBus events. launchService packs the event id into an intent.
 * onHandleIntent reads it back and asks that event's UpdateProvider for update messages, using the
 * sync network preference. It then posts an update event, an authentication request or a network
 * error event. Sticky posting keeps the last event of each type for subscribers that register
 * later.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateNetworkError;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task
 * requests in a service on a separate handler thread.
 */
public class CheckUpdateService extends IntentService {

    public CheckUpdateService() {
        super(CheckUpdateService.class.getName());
    }

    public static void launchService(Context context, long eventId) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.putExtra("arg_eventId", eventId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which is treated as invalid: it is only logged, and nothing
        // is checked or posted.
        long eventId = intent.getLongExtra("arg_eventId", 0);
        if (eventId == 0) {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
        } else if (!UpdateProvider.getInstance(Application.getInstance().getEventId()).isRequestOrUpdateRunning()) {
            UpdateProvider updateProvider = UpdateProvider.getInstance(eventId);
            try {
                String networkPreference = Application.getInstance().getGlobalPreferences().getString("prefs_sync", "2");
                // Preference "2", or "1" with Wi-Fi present, gives false. Any other case gives
                // true, e.g. "0" always, or "1" without Wi-Fi.
                boolean isMobileNetworkEnabled = networkPreference.equals("2") || (networkPreference.equals("1") && NetworkUtils.hasWiFi()) ? false : true;
                notifyUpdate(eventId,
                        updateProvider.getUpdateMessage(isMobileNetworkEnabled),
                        updateProvider.hasV4Update());
            } catch (MissingTokenException missingTokenException) {
                notifyMissingToken(eventId, intent);
            } catch (GoomeoException e1) {
                // The provider decides whether this failure is reported; when it says no, the
                // error is dropped silently.
                if (updateProvider.mustNotifyNetworkError()) {
                    EventBus.getDefault().postSticky(new NotifyUpdateNetworkError(e1.getTitle(), e1.getMessage()));
                }
            }
        }
    }

    private void notifyMissingToken(long eventId, Intent intent) {

        OnNeedAuthEvent event = new OnNeedAuthEvent(eventId, intent);
        EventBus.getDefault().postSticky(event);
    }

    private void notifyUpdate(long eventId, UpdateMessage[] updateMessages, boolean hasV4Update) {
        // Nothing is posted when there are no messages and no v4 update. With a v4 update alone,
        // the event carries a null message array.
        if (updateMessages != null || hasV4Update) {
            EventBus.getDefault().postSticky(new NotifyUpdateEvent(eventId, updateMessages));
        }
    }
}
