/*
 * Requests the event list from /api/data/events. request stores the optional search text and the
 * value sent as multi in fields, and the overridden getDefaultParams reads them back while
 * building the form, adding each only when non-null. Because the fields persist, a later call with
 * fewer arguments still sends the earlier values.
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

import timber.log.Timber;

public class EventsListRequester extends AbstractRequester {
	
	private String mSearch;
	private String mChapeau;
	
	/***
	 * @param args String search ,String chapeau
	 */
	public InputStream request(Object... args) {
		InputStream result = null;
		try {
			if(checkNetwork()) {
				// Arguments are optional by position: with one argument only search is set, with
				// none neither is.
				if(args.length>0)
					mSearch = (String) args[0];
				if(args.length>1)
					mChapeau = (String)args[1];
				String host = Application.getApiV3Host()+"/api/data/events";
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(host);
				Timber.d("New request to eventslist : "+host);
				settDefaultHeaderOptions(httpPost);
				
				// An event id of 0 is passed because this request takes no event id from its
				// caller.
				httpPost.setEntity(new UrlEncodedFormEntity(getDefaultParams(0),HTTP.UTF_8));
				
				result = execute(httpClient, httpPost,"InfoEventsRequester");
			} else {
				Timber.d("No network");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}

	@Override
	protected List<NameValuePair> getDefaultParams(long idEvent) {
		List<NameValuePair> result = super.getDefaultParams(idEvent);
		
		if(mSearch!=null)
			result.add(new BasicNameValuePair("search", mSearch));
		if(mChapeau!=null)
			result.add(new BasicNameValuePair("multi", mChapeau));
		
		return result;
	}
	
	
}
