/*
 * Watches every failed HTTP response on the OkHttp chain and turns its JSON error body into a
 * typed exception through GEErrorFactory. An expired token is invalidated, replaced with the
 * event's current access token, and the request is retried once. An invalid token, including one
 * reported by that retry, wipes the event's accounts and agenda files and disconnects the attendee
 * socket. The request is then retried without a token and an onInvalidTokenEvent is posted. The
 * caller always receives the last response, never an exception.
 */
package com.alsadex.requesters;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GEErrorFactory;
import com.alsadex.exceptions.InvalidTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.utils.JacksonUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

import timber.log.Timber;

class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URI uri = request.uri();
        Uri parsedUri = Uri.parse(uri.toString());

        // The token and event id are read from the original query before any rewrite, so
        // invalidation targets the token that actually failed. A missing or empty eventId becomes
        // 0; a non-numeric one throws NumberFormatException.
        final String invalidAccessToken = parsedUri.getQueryParameter("access_token");
        final String eventIdString = parsedUri.getQueryParameter("eventId");
        final long currentEventId = TextUtils.isEmpty(eventIdString) ? 0 : Long.parseLong(eventIdString);


        Response response = chain.proceed(request);
        if (response != null) {
            if (response.isSuccessful() == false) {
                ResponseBody respBody = response.body();
                if (respBody != null) {
                    // A response body can be read only once. It is buffered into a string and a
                    // fresh body is attached, so callers further up can still read it.
                    String respBodyString = respBody.string();
                    response = response.newBuilder().body(ResponseBody.create(respBody.contentType(), respBodyString)).build();
                    // Each helper parses the body again on its own. GEErrorFactory may return
                    // null, and in that case nothing else happens.
                    Throwable throwable = GEErrorFactory.build(getCodeErrorFromBody(respBodyString), getTextErrorFromBody(respBodyString), getUserTextErrorFromBody(respBodyString), getParamsFromBody(respBodyString));
                    if(throwable != null) {

                        if (throwable instanceof ExpiredTokenException) {
                            Timber.d("Invalidating access token...");
                            ProfileAuthHelper.invalidateToken(Application.getInstance(), invalidAccessToken);
                            String newAccessToken = Application.getInstance().getAccessToken(currentEventId);
                            // Rewrites every access_token value up to the next '&'. For example,
                            // "?a=1&access_token=abc&eventId=5" becomes
                            // "?a=1&access_token=NEW&eventId=5".
                            String newUri = uri.toString().replaceAll("access_token=([^&]+)", "access_token=" + newAccessToken);
                            request = request.newBuilder().url(new URL(newUri)).build();
                            response = chain.proceed(request);
                            if (response.isSuccessful() == false && response.body() != null) {
                                respBodyString = response.body().string();
                                response = response.newBuilder().body(ResponseBody.create(respBody.contentType(), respBodyString)).build();
                                String textErrorFromBody = getTextErrorFromBody(respBodyString);
                                String userTextErrorFromBody = getUserTextErrorFromBody(respBodyString);
                                // The retry's HTTP status replaces the body code, so a retry that
                                // still fails can produce an InvalidTokenException and fall into
                                // the next block. A successful retry leaves throwable as
                                // ExpiredTokenException, which skips that block.
                                throwable = GEErrorFactory.build(response.code(), textErrorFromBody, userTextErrorFromBody, null);

                            }
                        }

                        if(throwable != null && throwable instanceof InvalidTokenException) {
                            Timber.d("Invalid token, deleting account");
                            ProfileAuthHelper.invalidateToken(Application.getInstance(), currentEventId, invalidAccessToken);
                            AuthHelper.deleteAccount(currentEventId);

                            ProfileAuthHelper.deleteAccount(currentEventId);
                            // Removes the token pair from the original URI. For example,
                            // "?access_token=abc&eventId=5" becomes "?&eventId=5".
                            String newUri = uri.toString().replaceAll("access_token=([^&]+)", "");
                            request = request.newBuilder().url(new URL(newUri)).build();
                            response = chain.proceed(request);

                            // Delete user agenda files
                            MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles();

                            new AttendeeDirectoryModuleProvider().disconnectSocketAndRemoveFiles();
                            // The true flag and event id go to subscribers so they can react to
                            // the forced logout.
                            EventBus.getDefault().post(new onInvalidTokenEvent(currentEventId, true));
                        }
                    }
                }
            }
        }

        return response;
    }

    /**
     * Returns 0 when the body is not JSON of the ServerError.Error shape or has no error object.
     * The three helpers below fall back to null in the same way.
     */
    private int getCodeErrorFromBody(String errorReponse) {
        int code = 0;
        try {
            ServerError.Error error = JacksonUtils.buildObjectMapper().readValue(errorReponse, ServerError.Error.class);
            code = error == null ? 0 : error.getCode();
        } catch (Exception e) {

        }
        return code;
    }

    private String getTextErrorFromBody(String errorReponse) {
        String errorText = null;
        try {
            ServerError.Error error = JacksonUtils.buildObjectMapper().readValue(errorReponse, ServerError.Error.class);
            errorText = error == null ? null : error.getDevMsge();
        } catch (Exception e) {

        }
        return errorText;
    }
    private String getUserTextErrorFromBody(String errorReponse) {
        String errorText = null;
        try {
            ServerError.Error error = JacksonUtils.buildObjectMapper().readValue(errorReponse, ServerError.Error.class);
            errorText = error == null ? null : error.getUsrMsge();
        } catch (Exception e) {

        }
        return errorText;
    }

    private JsonNode getParamsFromBody(String errorReponse) {
        JsonNode params = null;
        try {
            ServerError.Error error = JacksonUtils.buildObjectMapper().readValue(errorReponse, ServerError.Error.class);
            params = error == null ? null : error.getParams();
        } catch (Exception e) {

        }
        return params;
    }



}
