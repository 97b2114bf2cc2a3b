/*
 * Registers or unregisters the device for push for one event, on a background thread for each
 * received intent. onHandleIntent checks the event id and network, then asks the Application which
 * action the event needs, with registration taking precedence. Registration gets a GCM
 * registration id, sends it to two backend endpoints, and stores it for the event only if both
 * calls succeed. Unregistration unregisters from GCM, notifies both endpoints, and clears the
 * stored id on success.
 */
package com.alsadex.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.C2DMRegistrationRequester;
import com.alsadex.requesters.v3.old.C2DMUnregistrationRequester;
import com.alsadex.utils.NetworkUtils;

import java.io.IOException;

import retrofit.RetrofitError;

import timber.log.Timber;

public class GcmRegisterService extends IntentService {

    public GcmRegisterService() {
        super(GcmRegisterService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra defaults to 0, which is treated as having no event.
        long eventID = intent.getLongExtra("key_event_id", 0);
        Timber.d("Called GcmRegisterService with eventID %d", eventID);
        if (eventID == 0) {
            Timber.d("Cannot register push with eventID = 0");
        } else {
            if (!NetworkUtils.hasNetwork()) {
                Timber.d("GcmRegisterService No network");
            } else {

                // The Application decides per event; if both checks would be true, only
                // registration runs.
                if (((Application) getApplicationContext()).shouldRegisterPush(eventID)) {
                    launchPushRegistration(eventID);
                } else if (((Application) getApplicationContext()).shouldUnregisterPush(eventID)) {
                    launchPushUnregistration(eventID);
                } else {
                    Timber.d("GcmRegisterService called but nothing to do");
                }
            }
        }
    }

    private void launchPushRegistration(long eventID) {
        Timber.d("Launching GCM registration");
        // Stays null when GCM registration throws, which leads to the early return below.
        String gcmRegistrationID = null;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcmRegistrationID = gcm.register("YOUR_GCM_SENDER_ID");
        } catch (IOException e) {
            Timber.w(e, "Error while registering Push");
        }
        if (TextUtils.isEmpty(gcmRegistrationID)) {
            Timber.d("GCM Registration ID null or empty, quick return");
        } else {
            Timber.d("GCM Registration ID not empty, sending it to the backend...");
            boolean success = false;
            C2DMRegistrationRequester requester = new C2DMRegistrationRequester();
            try {
                // Both backends must accept the id before success is set; either of the three
                // listed exceptions leaves it false, while any other exception escapes this
                // method.
                requester.request(eventID, gcmRegistrationID, "YOUR_GCM_API_KEY", "YOUR_GCM_SENDER_ID");
                Application.getInstance().getJacksonV4Service(eventID).registerForPush(gcmRegistrationID);
                success = true;
            } catch (RequesterException e) {
                Timber.w(e, "Error while trying to send push registration ID to backend");
            } catch (NetworkException e) {
                Timber.d(e, "Error while trying to send push registration ID to backend: no network");
            } catch (RetrofitError e) {
                Timber.d(e, "Error while trying to send push registration ID to backend");
            }
            // The registration id is stored for this event only when both backend calls completed.
            if (success) {
                ((Application)getApplicationContext()).setGcmRegistrationId(gcmRegistrationID, eventID);
                Timber.d("Push registration succeeded!");
            } else {
                Timber.d("Push registration failed!");
            }
        }
    }

    private void launchPushUnregistration(long eventID) {
        Timber.d("Launching GCM unregistration");
        boolean success = false;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // GCM is unregistered before the backends are told; an IOException here skips both
            // backend calls and leaves the stored id in place.
            gcm.unregister();
            C2DMUnregistrationRequester requester = new C2DMUnregistrationRequester();
            requester.request(eventID);
            Application.getInstance().getJacksonV4Service(eventID).unregisterForPush();
            success = true;
        } catch (RequesterException e) {
            Timber.w(e, "Error while trying to send push unregistration to backend");
        } catch (NetworkException e) {
            Timber.d(e, "Error while trying to send push unregistration to backend: no network");
        } catch (RetrofitError e) {
            Timber.d(e, "Error while trying to send push unregistration to backend");
        } catch (IOException e) {
            Timber.d(e, "Error while trying to send push unregistration to GCM");
        }
        // Clearing the stored id for the event happens only when GCM and both backends all
        // succeeded.
        if (success) {
            Timber.d("Push unregistration succeeded!");
            ((Application)getApplicationContext()).setGcmRegistrationId(null, eventID);
        } else {
            Timber.d("Push unregistration failed!");
        }
    }
}
