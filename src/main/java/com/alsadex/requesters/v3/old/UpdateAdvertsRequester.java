/*
 * Fetches advert data for an event from /api/data/advert. Unlike the other requesters it replaces
 * getDefaultParams rather than extending it. The form therefore holds only the fields built here:
 * language, the advert version Application stores for the event, the event id and device details
 * from InformationsContent. No network means no request and a null result.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.InformationsContent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import timber.log.Timber;

public class UpdateAdvertsRequester extends AbstractRequester {

	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if(checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/data/advert");
				settDefaultHeaderOptions(httpPost);

				httpPost.setEntity(new UrlEncodedFormEntity(getDefaultParams(idEvent),HTTP.UTF_8));
				
				result = execute(httpClient, httpPost,"Update Adverts");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}
	
	@Override
	protected List<NameValuePair> getDefaultParams(long idEvent) {
		Timber.d("Adverts getDefaultParams with evtID=%d", idEvent);
		 // Version stored by Application for this event id, sent below as a decimal string.
		 int version = Application.getInstance().getAdvertsVersion(idEvent);
		Timber.d("Adverts getDefaultParams with evtID=%d, version=%d", idEvent, version);
				
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		// Language code of the device default locale, for example "fr" under a French locale.
		nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		nameValuePairs.add(new BasicNameValuePair("version", String.valueOf(version)));
		// The event id is added explicitly because super.getDefaultParams is never called here, so
		// nothing it would add is included.
		nameValuePairs.add(new BasicNameValuePair("idEvent", String.valueOf(idEvent)));

		// informations du téléphones
		nameValuePairs.add(new BasicNameValuePair("appVersion",InformationsContent.getApplicationVersion()));
		// Device details are sent under fixed field names on every call; their values come from
		// InformationsContent.
		nameValuePairs.add(new BasicNameValuePair("idPhone",InformationsContent.getPhoneId()));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",InformationsContent.getAndroidVersion()));
		nameValuePairs.add(new BasicNameValuePair("marque",InformationsContent.getPhoneManufacturer()));
		nameValuePairs.add(new BasicNameValuePair("model",InformationsContent.getPhoneModel()));
		nameValuePairs.add(new BasicNameValuePair("screen",InformationsContent.getScreenSize()));

		return nameValuePairs;
	}
}
