/*
 * Posts the default device and event fields plus three push-registration values to /api/send/push
 * on the API host and returns the response stream from execute.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request that will happen at C2DM intent,
 * will contact server and register phone
 */
public class C2DMRegistrationRequester extends AbstractRequester {

    private static final String TAG = C2DMRegistrationRequester.class.getName();

    /**
     * params must hold at least three Strings in the order token, push key, sender id; fewer gives
     * ArrayIndexOutOfBoundsException and a non-String gives ClassCastException, neither caught
     * here.
     */
    public InputStream request(long eventId, Object... params) {
        InputStream response = null;
        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();

                HttpPost request = new HttpPost(Application.getApiV3Host() + "/api/send/push");
                settDefaultHeaderOptions(request);
                List<NameValuePair> urlParams = getDefaultParams(eventId);

                urlParams.add(new BasicNameValuePair("token", (String) params[0]));
                urlParams.add(new BasicNameValuePair("pushkey", (String) params[1]));
                urlParams.add(new BasicNameValuePair("senderid", (String) params[2]));

                // An UnsupportedEncodingException from the UTF-8 form body is wrapped in
                // RequesterException, while NetworkException from checkNetwork passes through
                // unchanged.
                UrlEncodedFormEntity urlEncodedParams = new UrlEncodedFormEntity(urlParams, "UTF-8");
                request.setEntity(urlEncodedParams);

                // A rejected status or I/O failure throws RequesterException from execute after
                // mClient's connections are shut down.
                response = execute(client, request, TAG);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        } catch (NetworkException e) {
            throw e;
        }
        return response;
    }

}
