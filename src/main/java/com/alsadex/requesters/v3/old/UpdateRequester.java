/*
 * Posts the inherited default parameters to a URL supplied as the first argument and returns the
 * response as a stream with its length, or null without network.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class UpdateRequester extends AbstractRequester {

	public StreamAndLength requestStreamAndLength(long idEvent, Object... args) {
		StreamAndLength result = null;
		try {
			if(checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				// args[0] must be a full URL String; unlike the fixed-endpoint requesters, the
				// host is not taken from Application.
				HttpPost httpPost = new HttpPost((String) args[0]);
				settDefaultHeaderOptions(httpPost);

				httpPost.setEntity(new UrlEncodedFormEntity(getDefaultParams(idEvent),HTTP.UTF_8));
				
				result = executeStreamAndLength(httpClient, httpPost,getClass().getName());
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}



}
