/*
 * Uploads preformatted statistics to /api/send/stats as one form field named stats after the
 * inherited default parameters, returning the response stream or null without network.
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
import org.apache.http.protocol.HTTP;

public class StatsRequester extends AbstractRequester {


	/**
	 * Class name passed to execute as the request label.
	 */
	private static final String TAG = StatsRequester.class.getName();

	/***
	 * @param args String formated stats
	 */
	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if (checkNetwork()) {      
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/send/stats");

				settDefaultHeaderOptions(httpPost);

				List<NameValuePair> params = getDefaultParams(idEvent);
				// The first argument must be a String; without it ArrayIndexOutOfBoundsException
				// is thrown.
				String sParam = (String) args[0];
				params.add(new BasicNameValuePair("stats",sParam));
				httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
				result = execute(httpClient, httpPost,TAG);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		} catch(NetworkException e) {
			throw e;
		}
		return result;
	}
}
