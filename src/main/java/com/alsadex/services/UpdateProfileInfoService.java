/*
 * Sends a map of profile fields for one event to the server on the service's worker thread, then
 * reports the outcome on the default EventBus. launchService packs the event id and a serializable
 * HashMap into an Intent. onHandleIntent unpacks them and calls updateProfileInfo. It then posts
 * one OnEditProfileSubmit carrying a success flag and, when a RequiredDataMissionException is
 * thrown, the parameters that exception holds.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.exceptions.RequiredDataMissionException;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.RetrofitError;

import timber.log.Timber;

public class UpdateProfileInfoService extends IntentService {

    /**
     * Inner, not static, so each instance keeps a reference to the service that created it; params
     * stays null unless the request failed with RequiredDataMissionException.
     */
    public class OnEditProfileSubmit {
        public boolean success;
        public JsonNode params;

        public OnEditProfileSubmit(boolean success, JsonNode params ) {
            this.success = success;
            this.params = params;
        }
    }

    public static void launchService(Context context, long eventID, HashMap<String, String> data) {
        Intent intent = new Intent(context, UpdateProfileInfoService.class);
        intent.putExtra("key_event_id", eventID);
        intent.putExtra("data",data);
		context.startService(intent);
	}

    public UpdateProfileInfoService() {
        super(UpdateProfileInfoService.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra("key_event_id", 0);
        // Unchecked cast that relies on launchService having stored a HashMap<String, String>
        // under "data".
        HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("data");
        boolean success = false;
        JsonNode params = null;

        // A missing id extra reads as 0, and then nothing is sent and no event is posted, so
        // subscribers hear nothing back.
        if(eventID != 0) {
            try {
                Application.getInstance().getJacksonV4Service(eventID).updateProfileInfo(eventID,data);

                params = null;
                success = true;
            } catch (RetrofitError error) {
                success = false;
                Timber.e("Error while trying to update profile info", error);
            } catch (RequiredDataMissionException e) {
                success = false;
                params = e.getParams();
            } catch (Exception e) {
                // Any other failure gives success false with null params and is not logged.
                success = false;
            }
            // Posted once for every outcome of a nonzero id, so subscribers can always end their
            // waiting state.
            EventBus.getDefault().post(new OnEditProfileSubmit(success,params));
        }

		return;
	}
}
