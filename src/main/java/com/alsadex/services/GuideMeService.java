package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.busevents.actions.OnGuideMeEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.utils.InformationsContent;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

public class GuideMeService extends IntentService {

    /**
     * Static values shared by every intent; a later launchService call overwrites them before an
     * earlier intent is handled.
     */
    private static String mUrl;
    private static String mId;
    private static String mToken;

    public GuideMeService() {
        super(GuideMeService.class.getName());
    }

    public static void launchService(Context context, long eventId, String url, String id, String token) {
        GuideMeService.mUrl = url;
        GuideMeService.mId = id;
        GuideMeService.mToken = token;
        Intent intent = new Intent(context, GuideMeService.class);
        intent.putExtra("key_event_id", eventId);
        // The same values are put into the intent, and onHandleIntent reads them from there.
        intent.putExtra("url", mUrl);
        intent.putExtra("id", mId);
        intent.putExtra("token", mToken);
        context.startService(intent);
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link android.content.Context#startService(android.content.Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        if (eventId != 0) {

            // Started and stopped state events bracket the request; the stopped event is posted
            // after every handled error.
            EventBus.getDefault().post(new OnGuideMeStateChanged(eventId, true));

            try {
                Response response = RestAdapterFactory
                        .buildInstantaneRestService(intent.getStringExtra("url"), eventId)
                        .getGuideMeResponse(intent.getStringExtra("id"), intent.getStringExtra("token"), InformationsContent.getPhoneId(), "android", "en");
                // The body is assumed to be a TypedByteArray; any other body type throws
                // ClassCastException, which is not caught.
                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());

                try {
                    JsonNode jsonObject = new ObjectMapper().readTree(responseString);
                    // A reply with no "result" field posts no OnGuideMeEvent at all.
                    if (jsonObject != null && jsonObject.get("result") != null) {
                        if (jsonObject.get("result").asText().equals("ok")) {
                            EventBus.getDefault().post(new OnGuideMeEvent(true));
                        } else {
                            EventBus.getDefault().post(new OnGuideMeEvent(false));
                            Timber.d("Something was wrong while parsing GuideMeService response");
                        }
                    }

                } catch (Exception e) {
                    Timber.e("Error while trying to parse v4 Response to JsonNode", e);
                }
            } catch (RetrofitError retrofitError) {
                Timber.e("RetrofitErrorException while getting response for GuideMe service", retrofitError);
                // Only a network error with no response, or a timeout, is reported as failure;
                // other Retrofit errors post nothing.
                if (
                        (
                                retrofitError.getKind() == RetrofitError.Kind.NETWORK
                                        && retrofitError.getResponse() == null)
                                || retrofitError.getCause() instanceof SocketTimeoutException) {
                    EventBus.getDefault().post(new OnGuideMeEvent(false));
                }
            } catch (V4ServerException v4ServerException) {
                Timber.e(v4ServerException, "InstantaneServerException while getting response for GuideMe service", v4ServerException);
            }

            EventBus.getDefault().post(new OnGuideMeStateChanged(eventId, false));
        }
    }

    /**
     * Bus event marking when a GuideMe request starts (started true) and ends (started false) for
     * an event.
     */
    public static class OnGuideMeStateChanged {
        public boolean started;
        public long eventID;

        public OnGuideMeStateChanged(long eventID, boolean started) {
            this.eventID = eventID;
            this.started = started;
        }
    }
}
