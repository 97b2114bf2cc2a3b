/*
 * Refreshes the adverts of one event: it requests the adverts JSON, maps it into storage, and
 * posts AdvertsUpdateEnded stating whether the stored adverts version went up. The version comes
 * from Application before and after mapping, so a change is reported only if mapping changes the
 * value Application returns.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.AdvertsUpdateEnded;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.v3.old.UpdateAdvertsRequester;

import java.io.InputStream;

import timber.log.Timber;

public class UpdateAdvertsService extends IntentService{

    public UpdateAdvertsService() {
        super(UpdateAdvertsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int advertsVersionNew = 0;
        // The long extra is narrowed to int; a missing extra reads as 0, and only positive ids are
        // handled, others post nothing.
        int eventId = (int)intent.getLongExtra("key_event_id", 0);
        if (eventId > 0) {
            Timber.d("UpdateAdvertsService started with event " + eventId);
            UpdateAdvertsRequester requester = new UpdateAdvertsRequester();
            try {
                int advertsVersion = Application.getInstance().getAdvertsVersion(eventId);
                InputStream input = requester.request(eventId);
                new MapperFactory().factory("json",
                        MapperFactory.Part.ADVERTS, 0).map(input, eventId, true);
                // For example, a version of 3 before and 4 after gives 1 below and the event
                // reports true; equal versions give 0.
                advertsVersionNew = Application.getInstance().getAdvertsVersion(eventId);
                // 1 when the stored adverts version increased
                advertsVersionNew = (advertsVersion < advertsVersionNew ? 1 : 0);
            } catch (NetworkException e) {
                // Every failure leaves the flag 0, because it becomes 1 only after mapping
                // succeeds, so the event reports false.
                advertsVersionNew = 0;
            } catch (MapperException e) {
                Timber.e(e, "MapperException while parsing updates for event %d", eventId);
            } catch (Exception e) {
                Timber.w(e, e.getMessage());
            }

            Timber.d("UpdateAdvertsService ended with event " + eventId);
            // Posted for every positive event id, whether or not the update succeeded.
            EventBus.getDefault().post(new AdvertsUpdateEnded(eventId, advertsVersionNew != 0));
        }
    }
}
