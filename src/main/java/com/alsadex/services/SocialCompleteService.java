/*
 * Sends a social connector's access token for one event to a v4 REST endpoint and posts
 * OnSocialCompleteServiceEnded(true) when the reply body is longer than two characters.
 * launchService packs the event id, connector and token into an Intent that onHandleIntent reads
 * back. No network, any exception, or a short reply all end with no event posted.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.alsadex.modules.profile.OnSocialCompleteServiceEnded;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.utils.NetworkUtils;

import retrofit.client.Response;

public class SocialCompleteService extends IntentService {

    public SocialCompleteService() {
        super(SocialCompleteService.class.getName());
    }

    public static void launchService(Context context,
                                     long eventId,
                                     String connector,
                                     String jsonParams) {
        Intent intent = new Intent(context, SocialCompleteService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("connector", connector);
        intent.putExtra("jsonParams", jsonParams);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        String typeAccount = intent.getStringExtra("connector");
        // The jsonParams extra holds the raw token, which the next line wraps into a one-field
        // JSON object string.
        String accessToken = intent.getStringExtra("jsonParams");
        String params = "{\"access_token\":\"" + accessToken + "\"}";

        if (NetworkUtils.hasNetwork()) {
            try {

                Response response = RestAdapterFactory.buildV4RestService(eventId)
                        .updateSocialComplete(eventId, typeAccount, params);
                // A body of length 2 or less, such as "{}" or "[]", counts as not completed and
                // posts nothing.
                if (response != null && response.getBody().length() > 2) {
                    EventBus.getDefault().post(new OnSocialCompleteServiceEnded(true));
                }

            } catch (Exception e) { }

        }
    }
}
