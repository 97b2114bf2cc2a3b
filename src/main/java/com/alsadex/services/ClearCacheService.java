/*
 * Clears cached data for a batch of event ids passed in the intent and announces progress with
 * non-sticky bus events. Every id first gets a STARTED event. Then each id is processed in turn
 * and gets ENDED, whether or not it had a cache to remove. A missing array does nothing.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.common.busevents.cache.CacheClearedEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.providers.InitProvider;

public class ClearCacheService extends IntentService {

    public ClearCacheService() {
        super("ClearCache");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long[] eventIds = intent.getLongArrayExtra("key_events_ids");

        if (eventIds != null) {
            for (long eventId : eventIds) {
                EventBus.getDefault().post(new CacheClearedEvent(eventId, CacheClearedEvent.State.STARTED));
            }

            for (long eventId : eventIds) {
                if (InitProvider.getInstance().isInitialized(eventId)) {
                    InitProvider.getInstance().removeCache(eventId);
                }
                EventBus.getDefault().post(new CacheClearedEvent(eventId, CacheClearedEvent.State.ENDED));
            }
        }
    }
}
