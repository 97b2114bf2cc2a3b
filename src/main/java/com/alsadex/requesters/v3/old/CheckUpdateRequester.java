/*
 * Posts only the default fields to /api/data/isupdated, among them the event version Application
 * holds for eventId, and returns the raw response stream for the caller to interpret.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class CheckUpdateRequester extends AbstractRequester {

    /**
     * params are not read. NetworkException propagates unchanged, an unsupported encoding is
     * wrapped in RequesterException, and execute throws RequesterException on a rejected status.
     */
    public InputStream request(long eventId, Object... params) {
        InputStream response = null;
        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + "/api/data/isupdated");
                settDefaultHeaderOptions(request);
                List<NameValuePair> urlParams = getDefaultParams(eventId);

                UrlEncodedFormEntity urlEncodedParams = new UrlEncodedFormEntity(urlParams, "UTF-8");
                request.setEntity(urlEncodedParams);

                response = execute(client, request, getClass().getName());

            }
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        } 
        return response;
    }

}
