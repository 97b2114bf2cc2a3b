/*
 * Posts only the default device and event fields to /api/send/nopush and returns the response
 * stream from execute; any params given are not read.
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

public class C2DMUnregistrationRequester extends AbstractRequester {
    private static final String TAG = C2DMRegistrationRequester.class.getName();

    /**
     * NetworkException from checkNetwork propagates unchanged, an unsupported encoding becomes
     * RequesterException, and execute throws RequesterException on a rejected status or I/O
     * failure.
     */
    public InputStream request(long eventId, Object... params) {
        InputStream response = null;
        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + "/api/send/nopush");
                settDefaultHeaderOptions(request);
                List<NameValuePair> urlParams = getDefaultParams(eventId);
                UrlEncodedFormEntity urlEncodedParams = new UrlEncodedFormEntity(urlParams, "UTF-8");
                request.setEntity(urlEncodedParams);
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
