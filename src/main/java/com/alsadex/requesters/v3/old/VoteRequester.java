/*
 * Sends a vote to /api/send/vote: the caller's data string is added as the gedata field after the
 * inherited default parameters, and the response stream is returned, or null without network.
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class VoteRequester extends AbstractRequester {
	
	/***
	 * @param args String gedata
	 */
	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if (checkNetwork()) {      
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/send/vote");

				settDefaultHeaderOptions(httpPost);

				// args[0] is cast to String; a missing argument throws
				// ArrayIndexOutOfBoundsException and a non-String one throws ClassCastException.
				String data = (String) args[0];

				List<NameValuePair> params = getDefaultParams(idEvent);
				params.add(new BasicNameValuePair("gedata",data));
				httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));

				result = execute(httpClient, httpPost,"Vote Requester");
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure while building the form is rethrown as RequesterException, which
			// request does not declare, so it must be unchecked.
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}
}
