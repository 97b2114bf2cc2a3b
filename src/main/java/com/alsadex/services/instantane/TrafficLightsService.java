/*
 * Refreshes the light status of locally stored entities for one event and module from the server,
 * running on the IntentService worker thread. Callers go through launchService, which packs both
 * IDs into extras under the private keys. onHandleIntent reads them back and rejects missing
 * values, fetches the JSON reply and writes each known entity's status through the DAO. It then
 * posts a TrafficLightSuccessEvent carrying the event ID; failures are only logged, so subscribers
 * get no event on error.
 */
package com.alsadex.services.instantane;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.busevents.lns.TrafficLightSuccessEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.MissingTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

public class TrafficLightsService extends IntentService {
    public TrafficLightsService() {
        super(TrafficLightsService.class.getName());
    }

    /**
     * Builds the only intent onHandleIntent reads; the work itself runs later on a background
     * thread, one intent at a time.
     */
    public static void launchService(Context context, long eventID, String moduleID) {
        Intent intent = new Intent(context, TrafficLightsService.class);
        intent.putExtra(TrafficLightsService.UI_THREAD_EXTRA_EVENT_ID, eventID);
        intent.putExtra(TrafficLightsService.UI_THREAD_EXTRA_MODULE_ID, moduleID);
        context.startService(intent);
    }

    private static final String UI_THREAD_EXTRA_EVENT_ID = "arg_eventId";
    private static final String UI_THREAD_EXTRA_MODULE_ID = "arg_moduleId";

    @Override
    protected void onHandleIntent(Intent intent) {
        // 0 is the default for a missing extra, so an intent without an event ID falls into the
        // first error branch.
        long eventId = intent.getLongExtra(UI_THREAD_EXTRA_EVENT_ID, 0);
        String moduleId = intent.getStringExtra(UI_THREAD_EXTRA_MODULE_ID);
        if (eventId == 0) {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
        } else if (TextUtils.isEmpty(moduleId)) {
            Timber.e(new RuntimeException("moduleID cannot be null or empty here"), "ModuleID cannot be null or empty here");
        } else {
            try {
                Response response = ((Application) getApplicationContext()).getJacksonV4Service(eventId).getTrafficLights(moduleId);
                if (response != null) {
                    // The body is cast to TypedByteArray and its bytes are decoded with the
                    // platform default charset.
                    String responseANSI = new String(((TypedByteArray) response.getBody()).getBytes());
                    try {
                        JsonNode json = new ObjectMapper().readTree(responseANSI);
                        if (json != null) {
                            DaoSession session = Application.getInstance().getCurrentDaoSession();
                            // The reply is walked as a JSON array, so [{"lns_id":"a1","status":2}]
                            // sets entity a1 to status 2, and a status that is not a number
                            // becomes 0.
                            for (int i = 0; i < json.size(); i++) {
                                JsonNode element = json.get(i);
                                String remoteID = element.get("lns_id").asText();
                                int status = element.get("status").asInt(0);
                                LnsEntity elementToUpdate = session.getLnsEntityDao().load(remoteID);
                                // IDs with no local row are skipped, not created.
                                if (elementToUpdate != null) {
                                    elementToUpdate.setLightStatus(status);
                                    session.getLnsEntityDao().update(elementToUpdate);
                                }
                            }
                            // Posted after the loop whether or not any entity matched; an
                            // exception thrown inside the loop jumps to the catch below, so this
                            // line is not reached then.
                            EventBus.getDefault().post(new TrafficLightSuccessEvent(eventId));
                        }
                    } catch (Exception e) {
                        Timber.e("Error");
                    }
                }
            } catch (MissingTokenException e) {
            } catch (RetrofitError e) {
                Timber.e("Error while trying to get Traffic Lights response");
            }
        }
    }
}
