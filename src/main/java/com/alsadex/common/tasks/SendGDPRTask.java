/*
 * Sends an attendee's GDPR consent or refusal for a given version to the server for one event.
 * internalExecute picks consentGDPR or refuseGDPR from the consent flag and accepts only an HTTP
 * 200 response. On an expired token it invalidates the stored token and runs itself again. Network
 * timeouts or lost connectivity give 3, while other failures give 2.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.os.SystemClock;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.NetworkUtils;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Tasks to send the consent or refusal of an attendee to the GDPR law
 */
public class SendGDPRTask extends GETask {

    @JsonProperty("version")
    private int version;

    @JsonProperty("consent")
    private boolean consent;

    public SendGDPRTask() {
    }

    public SendGDPRTask(long eventId, int version, boolean consent) {
        super(eventId, false);
        this.version = version;
        this.consent = consent;
    }

    @Override
    protected int internalExecute(Context context) {
        int flag = 1;
        long eventId = getEventId();
        // An event id of 0 gives 4 without any request.
        if (eventId == 0) {
            flag = 4;
        } else {
            final String accessToken = Application.getInstance().getAccessToken(getEventId());
            final long start = SystemClock.elapsedRealtime();
            try {
                Response response = null;
                // A version of 0 or below sends nothing and leaves response null, so the task
                // returns 2.
                if (version > 0) {
                    if (consent) {
                        response = Application.getInstance().getJacksonV4Service(eventId).consentGDPR(version);
                    } else {
                        response = Application.getInstance().getJacksonV4Service(eventId).refuseGDPR(version);
                    }
                }

                // Any status other than 200, including other 2xx codes, returns 2 straight from
                // inside the try.
                if (response == null || response.getStatus() != 200) {
                    return 2;
                }

                Timber.d("GDPR version successfully sent");
            } catch (ExpiredTokenException e) {
                Timber.w(e, "ExpiredTokenException error");
                ProfileAuthHelper.invalidateToken(context, accessToken);
                // The nested call reads the access token again and repeats the same request, and
                // its result becomes this run's flag.
                flag = internalExecute(context);
            } catch (RetrofitError exception) {
                if (exception.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork()) {
                    // log the timed-out attempt and run the job again later
                    Timber.w(exception, "Network error while sending GDPR version in %d ms, trying again later", SystemClock.elapsedRealtime() - start);
                    flag = 3;
                } else {
                    flag = 2;
                }
            } catch (Throwable throwable) {
                Timber.e(throwable, "Failed to send GDPR version in %d ms", SystemClock.elapsedRealtime() - start);
                flag = 2;
            }
        }

        return flag;
    }

}
