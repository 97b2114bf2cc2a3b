/*
 * Runs the token request off the main thread and hands the result back as an event. The token is
 * null for an error answer, an unreadable body or a missing field.
 */
package com.alsadex.modules.profile;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.utils.JacksonUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * Exchanges a LinkedIn authorization code for an access token: posts to the token url (which
 * carries the code and client parameters) and reads "access_token" from the JSON answer, then
 * posts an OnLinkedInConnectedEvent.
 */
public class LinkedInConnectionTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String accessToken = null;
        try {
            // params[0] is the whole token url with its query, so the POST body is empty.
            Request request = new Request.Builder()
                    .url(params[0])
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            // Any non-2xx answer leaves the token null and is only logged.
            if (response.isSuccessful()) {
                JsonNode json = JacksonUtils.buildObjectMapper().readTree(response.body().string());
                // A missing or JSON-null "access_token" also leaves the token null.
                if (json != null && json.hasNonNull("access_token")) {
                    accessToken = json.get("access_token").asText();
                }
            } else {
                Timber.w("LinkedIn token request failed with HTTP %d", response.code());
            }
        } catch (Exception e) {
            // Network and parsing failures are caught, so the task still completes and the event
            // is still posted.
            Timber.e(e, "Error while getting the LinkedIn access token");
        }
        return accessToken;
    }

    @Override
    protected void onPostExecute(String accessToken) {
        // This runs on the main thread, and the event is posted even when the token is null, so a
        // failure still reaches subscribers.
        EventBus.getDefault().post(new OnLinkedInConnectedEvent(accessToken));
    }
}
