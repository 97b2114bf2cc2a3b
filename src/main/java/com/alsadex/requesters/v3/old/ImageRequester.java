/*
 * Downloads a resource from a full URL given as the first argument, posting no form body, and
 * returns the response stream, or null when checkNetworkWithG finds no usable connection.
 */
package com.alsadex.requesters.v3.old;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import timber.log.Timber;

public class ImageRequester extends AbstractRequester {

	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		if(checkNetworkWithG()) {
			HttpClient httpClient = initHttpClient();
			HttpPost httpPost = new HttpPost((String) args[0]);
			settDefaultHeaderOptions(httpPost);

			result = execute(httpClient, httpPost, getClass().getName());
		}
		else 
			Timber.d("No network");
		return result;		
	}


	/**
	 * Reports online only when an active network is connected or connecting and is either Wi-Fi or
	 * has a known subtype; with no active network getActiveNetworkInfo gives null and the result
	 * is false. Example: a connected mobile network whose subtype is NETWORK_TYPE_UNKNOWN yields
	 * false.
	 */
	protected boolean checkNetworkWithG() {
		ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && 
				activeNetwork.isConnectedOrConnecting();
		boolean isWiFi = false;
		boolean is3G = false;
		if(isConnected) {
			isWiFi = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
			is3G = (activeNetwork.getSubtype()!=TelephonyManager.NETWORK_TYPE_UNKNOWN);
		}
		return (isConnected && isWiFi) || (isConnected && is3G);
	}	
}
