/*
 * Logs a driver in against the v3 /api/auth/login endpoint. The typed overload packs login,
 * password and badge into key-value rows and calls the varargs request. That request stores the
 * driver name and rows in fields before building the form, and the overridden getDefaultParams
 * then appends them after the inherited parameters. Because the values live in fields, an instance
 * keeps the last call's values between requests.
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

public class DriverConnectRequester extends AbstractRequester  {

	private String[][] mFields;
	private String mDriver;

	/***
	 * @param args 
	 * 		  (String) driver Nom du driver
	 * 		  (String[][]) fields Liste des champs (cle valeurs)
	 */
	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if (checkNetwork()) {

				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/auth/login");
				settDefaultHeaderOptions(httpPost);

				// These assignments must come before getDefaultParams, which reads both fields;
				// with mFields still null its loop would throw.
				mFields = (String[][])args[1];
				mDriver = (String)args[0];
				
				List<NameValuePair> defaultParams = getDefaultParams(idEvent);
				httpPost.setEntity(new UrlEncodedFormEntity(defaultParams,HTTP.UTF_8));

				result = execute(httpClient, httpPost,"MyAgenda Requester");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}	

	@Override
	protected List<NameValuePair> getDefaultParams(long idEvent) {
		List<NameValuePair> result = super.getDefaultParams(idEvent);
		
		result.add(new BasicNameValuePair("driver",mDriver));
		
		// Each row is read as key then value; a row with fewer than two entries throws
		// ArrayIndexOutOfBoundsException.
		for (String[] field : mFields) {
			result.add(new BasicNameValuePair(field[0], field[1]));
		}
		return result;
	}

	/***
	 * @param args 
	 * 		  (String) driver Nom du driver
	 * 		  (String) login Login de l'utilisateur
	 * 		  (String) password Mot de passe de l'utilisateur
	 * 		  (String) badge Numero de badge de l'utilisateur
	 */
	public InputStream request(long idEvent, String driver, String login,
			String password, String badge) {
		
		// Example: login "a", password "b", badge "c" become rows {login,a}, {password,b},
		// {badge,c}, sent after the driver field.
		return request(idEvent, driver, new String[][] {
				{"login",login},
				{"password", password},
				{"badge", badge}
		});
	}
}
