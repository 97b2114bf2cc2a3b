/*
 * Asks /api/data/countntwg for a count tied to the given event, sending only the inherited default
 * parameters, and returns the raw response stream. Extra args are ignored. When checkNetwork is
 * false no request is made and null comes back; a form-encoding failure becomes
 * RequesterException.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class NetworkItemsCountRequester extends AbstractRequester {

	/**
	 * Compte des network items
	 */
	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if(checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/data/countntwg");
				settDefaultHeaderOptions(httpPost);
				
				httpPost.setEntity(new UrlEncodedFormEntity(getDefaultParams(idEvent),HTTP.UTF_8));
				
				// The count is not parsed here; the caller reads it from the returned stream.
				result = execute(httpClient, httpPost,"NetworkItemsCount Requester");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}
}
