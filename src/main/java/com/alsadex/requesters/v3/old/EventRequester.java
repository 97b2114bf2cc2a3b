/*
 * Fetches one event's data from /api/data/event as a stream together with its length, posting only
 * the inherited default parameters for the given event id. Without network it returns null; a
 * form-encoding failure is rethrown as RequesterException.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class EventRequester extends AbstractRequester {

	public StreamAndLength requestStreamAndLength(long eventId) {
		StreamAndLength result = null;
		try {
			if(checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/data/event");
				settDefaultHeaderOptions(httpPost);
				
				httpPost.setEntity(new UrlEncodedFormEntity(getDefaultParams(eventId),HTTP.UTF_8));
				
				// executeStreamAndLength is used instead of execute so the caller also gets the
				// response length.
				result = executeStreamAndLength(httpClient, httpPost,"InfoEventRequester");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}
}
